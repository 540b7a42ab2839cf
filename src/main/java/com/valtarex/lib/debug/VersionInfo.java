/*
 * Loads key/value pairs from one entry of a named jar into a table when it is constructed. Each
 * getter logs a message and then asks lookup for a fixed key. lookup substitutes a fallback text
 * for a missing key, so the getters never return null. main builds an instance from a fixed jar
 * name, starts Trace logging, logs each property in turn and then stops logging.
 */
package com.valtarex.lib.debug;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Reads key/value version properties from an entry of a jar file.
 */
public class VersionInfo
{
    // Instance fields

    private Hashtable properties;

    /**
     * Message and key texts, decoded in order at class initialisation; strings[4] names the jar
     * entry read, and other indices serve as property keys and log messages.
     */
    private static final String[] strings =
    {
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    unscrambleToString(scrambleToChars("")),
    };

    // Constructors

    public VersionInfo(String jarName)
    {
        properties = new Hashtable();
        // Try-with-resources closes the jar on every exit, including the early return at end of
        // input; closing a JarFile also closes the entry stream it returned, so the reader needs
        // no explicit close.
        try (JarFile jarFile = new JarFile(jarName))
        {
            ZipEntry ze = jarFile.getJarEntry(strings[4]);
            InputStream propertiesFile = jarFile.getInputStream(ze);
            // The reader uses the platform default charset, so non-ASCII property text depends on
            // the running JVM.
            BufferedReader reader = new BufferedReader(new InputStreamReader(propertiesFile));

            while(true) 
            {
                String key, value, line;
                line = reader.readLine();
                // End of input ends the constructor normally, with every parsed pair already
                // stored.
                if(line == null) return;
                int index = line.indexOf("");
                // A line without the separator is skipped rather than treated as an error.
                if(index == -1) continue;
                // The key is the text before the separator and the value is the text after the
                // single char at index, both trimmed; a repeated key overwrites the earlier value.
                key = line.substring(0, index).trim();
                value = line.substring(index + 1).trim();
                properties.put(key, value);
            } 
        }
        catch(Exception e) 
        {
            // Any exception while opening or reading is only logged, leaving whatever pairs were
            // stored before it; getMessage can be null for some exceptions.
            Trace.logError(strings[3], e.getMessage());
        }
    }

    // Instance methods
    private String lookup(String key)
    {
        Trace.logInfo(strings[5], strings[7]);
        String value = (String)properties.get(key);
        // A missing key is logged and replaced by strings[6], so callers always get a non-null
        // String.
        if(value == null) {
            Trace.logError(strings[8], strings[9] + key);
            value = strings[6];
        }
        return value;
    }

    public String getCompanyName()
    {
        Trace.logInfo(strings[23], strings[22]);
        // Each getter logs its own message and then delegates to lookup with a fixed key from the
        // table.
        return lookup(strings[24]);
    }

    public String getArchiveName()
    {
        Trace.logInfo(strings[19], strings[20]);
        return lookup(strings[21]);
    }

    public String getPackage()
    {
        Trace.logInfo(strings[17], strings[16]);
        return lookup(strings[18]);
    }

    public String getFilename()
    {
        Trace.logInfo(strings[10], strings[12]);
        return lookup(strings[11]);
    }

    public String getVersion()
    {
        Trace.logInfo(strings[13], strings[14]);
        return lookup(strings[15]);
    }

    public String getDateBuilt()
    {
        Trace.logInfo(strings[2], strings[0]);
        return lookup(strings[1]);
    }

    public static void main(String[] args)
    {
        // The instance is built before startLogging is called, so whatever the constructor logs
        // happens before logging starts here.
        VersionInfo vi = new VersionInfo(strings[25]);

        Trace.startLogging(null);
        Trace.logInfo(strings[27], strings[33] + vi.getCompanyName());
        Trace.logInfo(strings[34], strings[39] + vi.getArchiveName());
        Trace.logInfo(strings[40], strings[29] + vi.getPackage());
        Trace.logInfo(strings[30], strings[35] + vi.getFilename());
        Trace.logInfo(strings[38], strings[31] + vi.getVersion());
        // main can call the private lookup directly because it is in the same class; this prints a
        // property that has no public getter.
        Trace.logInfo(strings[37], strings[36] + vi.lookup(strings[28]));
        Trace.logInfo(strings[32], strings[26] + vi.getDateBuilt());
        // Stops the logging that was started at the beginning of main, after the last property has
        // been logged.
        Trace.stopLogging();
    }

    /**
     * String encoding tools
     */
    private static char[] scrambleToChars( String s )
    {
        char[] encoded = s.toCharArray();

        //strings of one character get an extra XOR on the first character
        if( encoded.length == 1 )
        {
            char first = encoded[0];
            // A one-char input gets this extra XOR; unscrambleToString then XORs index 0 with 5,
            // so that char carries both keys.
            first ^= 6;
            encoded[0] = first;
        }

        return encoded;
    }

    /**
     * Each char is XORed with the key for its index mod 5; for example, index 3 uses 0x5f and
     * index 5 wraps back to case 0 and uses 5. The result is interned so that equal texts are
     * shared.
     */
    private static String unscrambleToString( char[] encoded )
    {
        char[] decoded = encoded;

        int i;
        int length;
        for ( i = 0, length = decoded.length; i < length; i += 1)
        {
            char c = decoded[i];
            switch(i % 5)
            {
            case 0:
                c = (char)(c ^ 5);
                break;

            case 1:
                c = (char)(c ^ 0x2c);
                break;

            case 2:
                c = (char)(c ^ 0x49);
                break;

            case 3:
                c = (char)(c ^ 0x5f);
                break;

            default:
                c = (char)(c ^ 6);
                break;
            } 
            
            decoded[i] = c;
        }

        return (new String(decoded)).intern();
    }
}
