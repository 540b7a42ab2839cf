package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

/**
 * This class provides a static method for loading classes, falling
 * back to the current thread's context class loader.
 */
public class ClassLoading {
	
	private final static String[] decodedStrings = {
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")), 
	    decodeString(decodeChars("")) 
	    };

	/**
	 * loads the class with the given name
	 * 
	 * @param className Name of class we are attempting to load
	 * @return                  Resulting Class 
	 * @throws ClassNotFoundException  throws when no class will load
	 */
	public static Class forName(String className) throws ClassNotFoundException {
		
		Class packageClass = null;
		
		try {
				packageClass = Class.forName(className);
		}
		catch (Exception e) {
			Trace.logInfo(decodedStrings[4], 
					decodedStrings[3] + className
					+decodedStrings[0]);
		}
		
		
		if (null==packageClass) {
			try {
				packageClass = Class.forName(className, true, Thread.currentThread().getContextClassLoader());
			}
			catch (Exception e) {

				Trace.logInfo(decodedStrings[1], 
						decodedStrings[2] + className );
				throw new ClassNotFoundException(className);
			}
		}
		
		
		
		return packageClass;
	}


	private static char[] decodeChars(String in)
	{
		char[] out = in.toCharArray();
		if (out.length != 1) {
		} else out[0] = (char)(out[0]^127);
		return out; 
	} 
   
	private static String decodeString(char[] in)
    {
		char[] out = in;
        int len = out.length;
		for (int i=0; i<len; i++)
		{
            char c = out[i];
            short x = -1;
            switch (i%5)
            {
			case 0: x = (short)49; break;
			case 1: x = (short)41; break;
			case 2: x = (short)105; break;
			case 3: x = (short)6; break;
			default: x = (short)127;
            }
            out[i] = (char)(c^x);
        }
        return (new String(out)).intern();
    }    
}
