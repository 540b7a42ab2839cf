/*
 * Keeps an optional per-thread list of locales and a time zone in a ThreadLocal, so each thread
 * can override the process defaults without changing them. The static setters create the thread's
 * instance on demand and hand the value to applyLocales or applyTimeZone, which drop the instance
 * again once neither override differs from the defaults. The getters fall back to
 * Locale.getDefault and TimeZone.getDefault when no instance exists. Resource bundles are also
 * loaded by class name or as a properties resource, and cached per class loader.
 */
package com.valtarex.lib.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Allows for thread specific localization (i.e. locale) and time zone
 * preferences.
 * 
 * Calling the setLocale(Locale[]) and setTimeZone(TimeZone) methods equal to
 * those of the default locale and time zone is acceptable.
 */
public class ThreadLocalization {
    /**
     * Sets the thread-specific default locale.
     * 
     * @param locale
     * @see java.util.Locale#setDefault(Locale)
     */
    public static void setLocale(Locale locale) {
        // A single locale is wrapped in a one-element array. Null passes through and clears the
        // locale override.
        setLocales((locale == null) ? null : new Locale[] { locale });
    }

    public static void setLocales(Locale[] locales) {
        ThreadLocalization tl = (ThreadLocalization) current.get();
        if (tl == null) {
            tl = new ThreadLocalization();
            current.set(tl);
        }
        tl.applyLocales(locales);
    }

    /**
     * Sets the thread-specific default time zone.
     */
    public static void setTimeZone(TimeZone zone) {
        ThreadLocalization tl = (ThreadLocalization) current.get();
        if (tl == null) {
            tl = new ThreadLocalization();
            current.set(tl);
        }
        tl.applyTimeZone(zone);
    }

    /**
     * Convenience method that returns the current locale for the current
     * thread. If null, the process default locale is returned.
     */
    public static Locale getLocale() {
        ThreadLocalization tl = (ThreadLocalization) current.get();
        // Returns only the first entry of the thread's locale array.
        return ((tl == null) ? Locale.getDefault() : tl.currentLocales()[0]);
    }

    public static Locale[] getLocales() {
        ThreadLocalization tl = (ThreadLocalization) current.get();
        return ((tl == null) ? new Locale[] { Locale.getDefault() }
                : tl.currentLocales());
    }

    /**
     * Convenience method that returns the current time zone for the current
     * thread. If null, the process default time zone is returned.
     */
    public static TimeZone getTimeZone() {
        ThreadLocalization tl = (ThreadLocalization) current.get();
        return ((tl == null) ? TimeZone.getDefault() : tl.currentTimeZone());
    }
    
    public static ResourceBundle getBundle(String baseName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        return getBundle(baseName, loader);
    }
    
    public static ResourceBundle getBundle(String baseName, ClassLoader loader) {
        // Passes the thread's whole locale list (or just the process default when none is set)
        // together with the loader to FallbackResourceBundle.
        return new FallbackResourceBundle(baseName, getLocales(), loader );
    }
    
    private ThreadLocalization() {
    }

    private TimeZone currentTimeZone() {
        if (this.zone != null) {
            return this.zone;
        }

        return TimeZone.getDefault();
    }

    private Locale[] currentLocales() {
        if (this.locales != null) {
            return this.locales;
        }

        return new Locale[] { Locale.getDefault() };
    }

    private void applyTimeZone(TimeZone zone) {
        // A null zone, or one equal to the current default, counts as no override. The ThreadLocal
        // entry is cleared only when no locale override remains either, so clearing one setting
        // never removes the other.
        if (zone == null || zone.equals(TimeZone.getDefault())) {
            this.zone = null;
            if (this.locales == null) {
                current.set(null);
            }
            return;
        }

        this.zone = zone;
    }

    private void applyLocales(Locale[] locales) {
        // && binds tighter than ||, so the override is cleared for null, for an empty array, or
        // for a single default locale. An array of several locales is stored as given, even if it
        // starts with the default, and it is kept by reference, so later changes by the caller
        // show through.
        if (locales == null || locales.length == 0 || locales.length == 1
                && locales[0].equals(Locale.getDefault())) {
            this.locales = null;
            if (this.zone == null) {
                current.set(null);
            }
            return;
        }

        this.locales = locales;
    }

    private static ResourceBundle loadBundle(String baseName, ClassLoader loader) {
        Map cache;
        // The outer lock is held only to find or create the per-loader map; lookups and inserts
        // then lock that map alone.
        synchronized (bundleCache) {
            cache = (Map) bundleCache.get(loader);
            if (cache == null) {
                cache = new HashMap(); 
                bundleCache.put(loader, cache);
            }
        }
        
        synchronized (cache) {
            // Using containsKey rather than get lets a stored null count as a hit.
            if (cache.containsKey(baseName)) {
                return (ResourceBundle) cache.get(baseName);
            }
        }

        ResourceBundle bundle = null;
        if (bundle == null) {
            try {
                // A class named baseName is tried first, and newInstance needs an accessible
                // no-argument constructor. Any failure, including a class that is not a
                // ResourceBundle, is ignored so that the properties resource is tried instead.
                Class clazz = loader.loadClass(baseName);
                bundle = (ResourceBundle) clazz.newInstance();
            } catch (Exception ignore) {
            }
        }
        
        if (bundle == null) {
            // Turns the dotted name into a resource path and appends the suffix constant; for
            // example, a.b.Msgs becomes a/b/Msgs followed by the suffix.
            baseName = baseName.replace('.', '/');
            baseName += suffix;

            InputStream bundleStream = null;
            try {
                bundleStream = loader.getResourceAsStream(baseName);
                if (bundleStream == null) {
                    bundleStream = loader.getResourceAsStream("" + baseName);
                }
                if (bundleStream != null) {
                    bundle = new PropertyResourceBundle(bundleStream);
                }
            } catch (IOException ignore) {
            } finally {
                try {
                    bundleStream.close();
                } catch (Exception ignore) {
                }
            }
        }
        
        synchronized (cache) {
            // The result, null included, is stored under the current value of baseName.
            cache.put(baseName, bundle);
        }

        return bundle;
    }
    
    static ResourceBundle findBundle(String baseName, ClassLoader loader) {
        return loadBundle(baseName, loader);
    }

    private Locale[] locales = null;
    private TimeZone zone = null;

    private static final ThreadLocal current = new ThreadLocal();
    private static Map bundleCache = new HashMap();

    private static final String suffix = decodeChars(
            xorChars("")
    );
    
    private static char[] xorChars(String str) {
        char[] charStr = str.toCharArray();
        if(charStr.length==1){
            charStr[0] ^= 14;
        }
        return charStr;
    }

    private static String decodeChars(char[] charStr) {
        int altCode = 0;
        for (int i = 0, m = charStr.length; i < m; i++) {
            switch (i % 5) {
            case 0:
                altCode = 92;
                break;
            case 1:
                altCode = 118;
                break;
            case 2:
                altCode = 21;
                break;
            case 3:
                altCode = 48;
                break;
            default:
                altCode = 14;
            }
            charStr[i] ^= altCode;
        }
        return new String(charStr).intern();
    }

}
