package com.valtarex.lib.util;

/**
 * This class defines constants and methods for operating systems.
 * 
 */
public class OS
{
	/** Operating system name sun solaris. */
	public static final String SOLARIS;

	public static final String LINUX;

	/** Operating system name microsoft window. */
	public static final String WINDOWS;

	/** Operating system name unknown. */
	public static final String UNKNOWN;
	
	/** Operating system name macintosh. */
	public static final String MACINTOSH;

	/** Operating system id. */
	protected static String m_szOsName;

	/** Operating system name. */
	private static String m_szOsDisplayName;

	static
	{
		LINUX = decodeString(stringToKeyChars(""));
		MACINTOSH = decodeString(stringToKeyChars(""));
		WINDOWS = decodeString(stringToKeyChars(""));
		UNKNOWN = decodeString(stringToKeyChars(""));
		SOLARIS = decodeString(stringToKeyChars(""));
	}

	/**
	 * Gets the current operating system id.
	 * 
	 * @return the current operating system id, or <code>null</code> if it is not recognized
	 */
	public static Object getOsId()
	{
		if (m_szOsName == null)
		{
			String os = System.getProperty(strings[10]).toLowerCase();
			if (os.indexOf(strings[3]) != -1)
			{
				m_szOsName = strings[8];
			}
			else if (os.indexOf(strings[6]) != -1)
			{
				m_szOsName = strings[4];
			}
			else if (os.indexOf(strings[9]) != -1)
			{
				m_szOsName = strings[13];
			}
			else if (os.indexOf(strings[11]) != -1)
			{
				m_szOsName = strings[12];
			}
			else if (os.indexOf(strings[7]) != -1)
			{
				m_szOsName = strings[5];
			}
		}
		return m_szOsName;
	}

	/**
	 * Gets the operating system name.
	 * 
	 * @return the operating system name
	 */
	public static Object getOsName()
	{
		if (m_szOsDisplayName == null) {
			String os = System.getProperty(strings[19]);
			if (os.equalsIgnoreCase(strings[18])) {
				m_szOsDisplayName = strings[17];
			} else if (os.equalsIgnoreCase(strings[21])) {
				m_szOsDisplayName = strings[20];
			} else if (os.equalsIgnoreCase(strings[16])) {
				m_szOsDisplayName = strings[15];
			}
		}
		return m_szOsDisplayName;
	}

	/**
	 * Gets whether the current operating system is microsoft window.
	 * 
	 * @return <code>true</code> if current operating system is microsoft window,
	 *            otherwise <code>false</code>
	 */
	public static boolean isWindows()
	{
		try {
			return (getOsId().equals( strings[1]));
		} catch (NullPointerException e) {
			return false;
		}

	}

	/**
	 * Gets whether the current operating system is sun solaris.
	 * 
	 * @return <code>true</code> if current operating system is sun solaris, otherwise
	 *            <code>false</code>
	 */
	public static boolean isSolaris()
	{
		try {
			return getOsId().equals(strings[0]);
		} catch (NullPointerException e) {
			return false;
		}
	}

	public static boolean isLinux()
	{
		try {
			return getOsId().equals(strings[2]);
		} catch (NullPointerException e) {
			return false;
		}
	}

	public static boolean isMacIntosh()
	{
		try {
			return getOsId().equals(strings[14]);
		} catch (NullPointerException e) {
			return false;
		}
	}
	
	
	private static final String[] strings = {
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars(""))
		};

	private static char[] stringToKeyChars( String source )
	{
		char delta = 46;
		
		char[] chars = source.toCharArray();
		
		if ( chars.length == 1 )
		{
			chars[0] = (char) (chars[0] ^ delta);
		}
		
		return chars;
	}

	private static String decodeString( char[] keyChars )
	{
		int n = 0;
		for ( char c : keyChars )
		{
			switch( (n++) % 5 )
			{
			case 0 : keyChars[n - 1] = (char) (c ^ 62 ); break;
			case 1 : keyChars[n - 1] = (char) (c ^ 109); break;
			case 2 : keyChars[n - 1] = (char) (c ^ 105); break;
			case 3 : keyChars[n - 1] = (char) (c ^ 49 ); break;
			default: keyChars[n - 1] = (char) (c ^ 46 ); break;
			}
		}
		
		return new String( keyChars ).intern();
	}
}
