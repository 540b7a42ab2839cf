/*
 * Hands out one cached manager per bundle name and requested locale. Each manager holds a resource
 * bundle chosen by falling back from the exact locale to its language and then to English.
 * getManager looks up or builds the manager. The constructor fills in the default variant, loads
 * the bundle through loadBundle (which turns a missing bundle into a FallbackResourceBundle) and
 * logs which level matched. getString reads keys from that bundle and never lets a missing key
 * escape as an exception, and main is a command-line check that prints a bundle's locale and the
 * values of given keys.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceManager {

    /**
     * Gets the manager associated with the bundle.
     * 
     * @param baseName
     *            identifies which bundle to use.
     */
    public static ResourceManager getManager(String baseName) {
        return getManager(baseName, Locale.getDefault());
    }

    /**
     * Gets the manager associated with the bundle and locale.
     * 
     * @param baseName
     *            identifies which bundle to use.
     */
    public static ResourceManager getManager(String baseName, Locale locale) {
        // List.of builds a key with value equality over both parts and throws NullPointerException
        // for a null name or locale. The key holds the locale as requested, before the default
        // variant is filled in.
        List key = List.of(baseName, locale);
        ResourceManager manager = (ResourceManager) managers.get(key);
        if (manager == null) {
            manager = new ResourceManager(baseName, locale);
            managers.put(key, manager);
        }

        return manager;
    }

    /**
     * Changes the value that is inserted for the variant of a locale that has
     * no variant.
     * 
     * @param variant
     *            value that is inserted.
     */
    public static void setDefaultVariant(String variant) {
        // Only managers built afterwards see the new variant. Cached managers keep the bundle they
        // loaded, and a repeat request for a cached locale returns the old manager.
        ResourceManager.defaultVariant = variant;
    }

    private ResourceManager(String baseName, Locale locale) {
        this.baseName = baseName;

        // substitute variant when an empty string comes
        if ("".equals(locale.getVariant())) {
            locale = new Locale(locale.getLanguage(), locale.getCountry(),
                    defaultVariant);
        }

        boolean foundExact = false;
        boolean foundLanguage = false;
        try {
            // first get a bundle with the specified locale
            this.bundle = loadBundle(baseName, locale);
            // ResourceBundle.getBundle can return a parent bundle for a less specific locale, so a
            // non-fallback result counts as exact only when its locale equals the request. For
            // example, a request with country CA that finds only a French bundle gets one whose
            // locale lacks CA, so the language step runs.
            if (!(bundle instanceof FallbackResourceBundle)
                    && bundle.getLocale().equals(locale)) {
                // the resource was found with the expected language AND
                // country
                foundExact = true;
            } else {
                // Remove country
                Locale languageLocale = new Locale(locale.getLanguage(), "", locale.getVariant());
                this.bundle = loadBundle(baseName, languageLocale);

                // If the language-only load also misses, the English load in the else branch is
                // kept without any check, even when it is a FallbackResourceBundle.
                if (!(bundle instanceof FallbackResourceBundle)
                        && bundle.getLocale().equals(languageLocale)) {
                    foundLanguage = true;
                } else {
                    // Set language to english
                    this.bundle = loadBundle(baseName, new Locale(Locale.ENGLISH.getLanguage(), "",
                            locale.getVariant()));
                }
            }
        } catch (Throwable e) {
            // The error is rethrown after logging, so construction fails and getManager caches
            // nothing for this key.
            Trace.logInfo(strings[7], strings[13] + baseName + strings[8] + bundle.getLocale());
            throw e;
        }

        if (foundExact) {
            Trace.logInfo(strings[3],
                    strings[9] + baseName + strings[14] + bundle.getLocale());
        } else if (foundLanguage) {
            Trace.logInfo(strings[5],
                    strings[12] + baseName + strings[6] + bundle.getLocale());
        } else {
            Trace.logInfo(strings[10], strings[4] + baseName + strings[11]
                    + bundle.getLocale());
        }
    }

    /**
     * Converts only MissingResourceException into a FallbackResourceBundle. The instanceof checks
     * in the constructor rely on this to tell a missing bundle from a real one.
     */
    private ResourceBundle loadBundle(String baseName, Locale locale) {
        try {
            return ResourceBundle.getBundle(baseName, locale);
        } catch (MissingResourceException e) {
            return new FallbackResourceBundle(this, baseName, locale);
        }
    }

    /**
     * Gets a string for the given key from this resource bundle.
     * 
     * @param key
     *            key for the desired string. Must not be <code>null</code>.
     * @exception NullPointerException
     *                if <code>key</code> is <code>null</code>
     * @return the string for the given key
     */
    public String getString(String key) {
        // A missing key is logged and answered with the key wrapped between two constant strings,
        // so callers get a string back instead of an exception.
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            Trace.logError(strings[2], baseName + "" + key + "", e);
            return strings[0] + key + strings[1];
        }
    }

    private String baseName;
    private ResourceBundle bundle;
    /**
     * Raw map from List key to manager. getManager fills it lazily, and entries are never removed.
     */
    private static HashMap managers = new HashMap();
    private static String defaultVariant = decodeChars(
            xorChars("")
    );

    /*
     * Prints the messages for the keys given after the bundle name.
     */
    public static void main(String[] args) {
        // printUsage exits the JVM, so args[0] below is reached only when at least one argument
        // was given.
        if (args.length == 0) {
            printUsage();
        }
        String bundleName = args[0];

        ResourceManager mgr = ResourceManager.getManager(bundleName);
        System.out.println("\n");
        System.out.println(strings[16] + bundleName + "");
        System.out.println(strings[15] + Locale.getDefault());
        System.out.println(strings[19] + mgr.bundle.getLocale());
        System.out.println(strings[17]);

        String keyName;
        // Arguments after the first are treated as keys and looked up through getString, so a
        // missing key prints the substitute string rather than failing.
        for (int i = 1; i < args.length; i++) {
            keyName = args[i];
            System.out.println(keyName + strings[18]
                    + mgr.getString(keyName) + "");
        }

        System.out.println("\n");
        System.exit(0);
    }

    private static void printUsage() {
        System.out.println(strings[21]
                + ResourceManager.class.getName()
                + strings[20]);
        System.exit(1);
    }
    
    private static char[] xorChars(String str) {
        char[] charStr = str.toCharArray();
        if(charStr.length==1){
            charStr[0] ^= 102;
        }
        return charStr;
    }

    private static String decodeChars(char[] charStr) {
        int altCode = 0;
        for (int i = 0, m = charStr.length; i < m; i++) {
            switch (i % 5) {
            case 0:
                altCode = 13;
                break;
            case 1:
                altCode = 7;
                break;
            case 2:
                altCode = 122;
                break;
            case 3:
                altCode = 111;
                break;
            default:
                altCode = 102;
            }
            charStr[i] ^= altCode;
        }
        return new String(charStr).intern();
    }

    private static final String[] strings = {
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars("")),
        decodeChars(xorChars(""))
    };
}
