package com.valtarex.lib.util;

import java.io.File;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * Class to compare properties files in two directory trees.
 * 
 */
public class PropertiesReport
{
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
		decodeString(stringToKeyChars(""))
	};
	private static String rootDir = "";
	private static String firstDirName = decodeString(stringToKeyChars(""));
	private static String secondDirName = decodeString(stringToKeyChars(""));
	private String[] resFileNames;
	static ResourceBundle resourceBundle = null;
	static final String sysProp = System.getProperty(decodeString(stringToKeyChars("")));

	public PropertiesReport(String szRootDir)
	{
		if (!szRootDir.endsWith(""))
		{
			PropertiesReport.rootDir = szRootDir + "";
		}
		else
		{
			PropertiesReport.rootDir = szRootDir;
		}
	}

	/**
	 * Set resource file names to include in compare.
	 * 
	 * @param resFileNames array of String containing Properties file names to
	 *            include in compare
	 */
	public void setResFileNames(Object[] resFileNames)
	{
		this.resFileNames = new String[resFileNames.length];
		System.arraycopy(resFileNames, 0, this.resFileNames, 0, this.resFileNames.length);
	}

	/**
	 * Get resource file names to include in compare.
	 * 
	 * @return String[] containing Properties file names included in compare
	 */
	public String[] getResFileNames()
	{
		return this.resFileNames;
	}

	/**
	 * Compare two resource files and report differences.
	 * 
	 * @param szFirstFilePath String path of the first properties file.
	 * @param szSecondFilePath String path of the corresponding file in the second master.
	 */
	private void compareFiles(String szFirstFilePath, String szSecondFilePath)
	{
		PropertiesCompare thePropertiesCompare = new PropertiesCompare(
			szFirstFilePath, szSecondFilePath, true, // print values
			true, // only in first
			true, // only in second
			true); // differences
		thePropertiesCompare.performCompare();
		System.out.println(sysProp + sysProp);
	}

	/**
	 * Compare files in two corresponding directories.
	 * 
	 * @param szBaseDir String base directory path
	 * @param szSubdir String path of subdirectory relative to the base
	 */
	private void compareDirectory(String szBaseDir, String szSubdir)
	{
		File masterSubDir = null;
		File[] childList = null;
		File childFile = null;
		String szFirstFilePath = null;
		String szSecondFilePath = null;
		File secondFile = null;
		String szFileName = null;
		int numberOfChildren = 0;
		String szDirPath = szBaseDir + szSubdir;
		masterSubDir = new File(szDirPath);
		childList = masterSubDir.listFiles();

		if (!masterSubDir.isDirectory())
		{
			System.out.println(strings[6] + szDirPath
				+ strings[9]);
			System.out.println(strings[8]);

			System.exit(-1);
		}

		if (childList == null)
		{
			return;
		}

		numberOfChildren = childList.length;

		for (int i = 0; i < numberOfChildren; i++)
		{
			childFile = childList[i];

			if (childFile.isFile())
			{
				szFirstFilePath = PropertiesReport.rootDir
					+ PropertiesReport.firstDirName
					+ szSubdir + "" + childFile.getName();
				szSecondFilePath = PropertiesReport.rootDir
					+ PropertiesReport.secondDirName
					+ szSubdir + "" + childFile.getName();
				secondFile = new File(szSecondFilePath);

				if (secondFile.exists())
				{
					compareFiles(szFirstFilePath, szSecondFilePath);
				}
				else
				{
					System.out.println(strings[5]
						+ childFile.getName() + strings[7]);
				}
			}
			else if (childFile.isDirectory())
			{
				szFileName = childFile.getName();
				compareDirectory(szBaseDir,
					szSubdir + "" + szFileName);
			}
		}
	}

	/**
	 * The entry point for the PropertiesReport class.
	 * 
	 * @param args The command-line arguments.
	 */
	public static void main(String[] args)
	{
		if ((args == null) || (args.length != 1))
		{
			System.out.println(sysProp + strings[4] + sysProp);
			return;
		}

		System.out.println(strings[0]);
		System.out.println(strings[1]);
		System.out.println(strings[3] + (new Date()).toString());
		System.out.println(strings[2] + sysProp);

		PropertiesReport thePropReport = new PropertiesReport(args[0]);
		thePropReport.compareDirectory(rootDir + firstDirName, "");
	}

	private static char[] stringToKeyChars( String source )
	{
		char delta = 42;
		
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
			case 0 : keyChars[n - 1] = (char) (c ^ 31 ); break;
			case 1 : keyChars[n - 1] = (char) (c ^ 73 ); break;
			case 2 : keyChars[n - 1] = (char) (c ^ 55 ); break;
			case 3 : keyChars[n - 1] = (char) (c ^ 103); break;
			default: keyChars[n - 1] = (char) (c ^ 42 ); break;
			}
		}
		
		return new String( keyChars ).intern();
	}
}
