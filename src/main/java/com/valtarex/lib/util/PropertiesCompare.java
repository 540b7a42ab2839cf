package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Used for comparing to properties files and report their differences.
 *
 */
public class PropertiesCompare
{

	/**
	 * properties file #1
	 */
	private String firstPath;

	/**
	 * properties file #2
	 */
	private String secondPath;

	private boolean printValues = true; // print values
	private boolean reportOnlyInFirst = true; // unique report for first
	private boolean reportOnlyInSecond = true; // unique report for second
	private boolean reportDifferences = true; // comparative report from both

	// number of differences found during runs of performCompare()
	private int differenceCount = 0;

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

	/**
	 * Create a PropertiesCompare object with default values.
	 */
	public PropertiesCompare()
	{
		this(strings[32], strings[33],
			true, true, true, true);
	}

	/**
	 * Create a PropertiesCompare object with indicated values.
	 *
	 * @param szFirstPath String The path and file name of the first Properties file, generally
	 * known file since it's expected to exist.
	 * @param szSecondPath String The path and file name of the second Properties file, generally
	 * unknown at time of execution.
	 * @param printValues boolean true to print values along with key , false
	 * values.
	 * @param reportOnlyInFirst boolean true to print keys only in first file,
	 * false
	 * @param reportOnlyInSecond boolean true to print keys only in second file,
	 * false
	 * @param reportDifferences boolean true to print keys that differe in
	 * values, false
	 */
	public PropertiesCompare(
		String szFirstPath, String szSecondPath,
		boolean printValues,
		boolean reportOnlyInFirst, boolean reportOnlyInSecond,
		boolean reportDifferences)
	{
		this.firstPath = szFirstPath;
		this.secondPath = szSecondPath;
		this.printValues = printValues;
		this.reportOnlyInFirst = reportOnlyInFirst;
		this.reportOnlyInSecond = reportOnlyInSecond;
		this.reportDifferences = reportDifferences;
	}

	/**
	 * Compares values of two Properties files. Assumes that paths of two files
	 * have already been set.
	 *
	 */
	public void performCompare()
	{
		Properties firstProperties = null;
		Properties secondProperties = null;
		printSettings();

		try
		{
			File firstFile = new File(firstPath);
			try (FileInputStream firstInStream = new FileInputStream(firstFile))
			{
				firstProperties = new Properties();
				firstProperties.load(firstInStream);
			}
		}
		catch (Exception anException)
		{
			Trace.logError(strings[29], strings[30] + firstPath);
			firstProperties = null;
		}

		try
		{
			File secondFile = new File(secondPath);
			try (FileInputStream secondInStream = new FileInputStream(secondFile))
			{
				secondProperties = new Properties();
				secondProperties.load(secondInStream);
			}
		}
		catch (Exception anException)
		{
			Trace.logError(strings[31], strings[26] + secondPath);
			secondProperties = null;
		}

		if (!checkBothLoaded(firstProperties, secondProperties))
		{
			return;
		}

		compareFirstKeys(firstProperties, secondProperties);
		compareSecondKeys(firstProperties, secondProperties);

		// report outcome
		if (differenceCount > 0)
		{
			System.out.println(strings[27] + differenceCount);
		}
		else
		{
			System.out.println(strings[28]);
		}
	}

	/**
	 * Prints the compare settings to std out.
	 */
	private void printSettings()
	{
		System.out.println(strings[7]);
		System.out.println(strings[6]);
		System.out.println(strings[3] + firstPath);
		System.out.println(strings[1] + secondPath);

		System.out.println(strings[4] + String.valueOf(printValues));
		System.out.println(strings[0] + String.valueOf(reportOnlyInFirst));
		System.out.println(strings[2] + String.valueOf(reportOnlyInSecond));
		System.out.println(strings[5] + String.valueOf(reportDifferences));
		System.out.println(strings[8]);
	}

	/**
	 * Check which properties files were loaded. Print summary to std
	 * out.
	 *
	 * @return boolean true if both Properties were loaded, false otherwise.
	 */
	private boolean checkBothLoaded(
		Properties firstProperties, Properties secondProperties)
	{
		System.out.println(" ");
		
		if (firstProperties != null)
		{
			System.out.println(strings[12] + firstProperties.size());
		}

		if (secondProperties != null)
		{
			System.out.println(strings[13] + secondProperties.size());
		}

		if ((firstProperties != null) && (secondProperties == null))
		{
			System.out.println(strings[11]);
		}

		if ((firstProperties == null) && (secondProperties != null))
		{
			System.out.println(strings[10]);
		}

		if ((firstProperties == null) && (secondProperties == null))
		{
			System.out.println(strings[9]);
		}

		if ((firstProperties != null) && (secondProperties != null))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private void compareFirstKeys(
		Properties firstProperties, Properties secondProperties)
	{
		Enumeration firstKeys = firstProperties.keys();

		while (firstKeys.hasMoreElements())
		{
			String firstKey = (String) firstKeys.nextElement();
			String firstValue = (String) firstProperties.get(firstKey);

			if (firstValue == null)
			{
				System.out.println(firstKey + strings[25]);

				break;
			}

			String szSecondValue = (String) secondProperties.get(firstKey);
			compareValue(firstKey, firstValue, szSecondValue);
		}
	}

	private void compareSecondKeys(
		Properties firstProps, Properties secondProps)
	{
		Enumeration secondKeys = secondProps.keys();

		while (secondKeys.hasMoreElements())
		{
			String secondKey = (String) secondKeys.nextElement();
			String secondValue = (String) secondProps.get(secondKey);

			if (secondValue == null)
			{
				System.out.println(secondKey + strings[14]);

				break;
			}

			String firstValue = (String) firstProps.get(secondKey);

			if (firstValue != null)
			{
				continue;
			}

			compareValue(secondKey, firstValue, secondValue);
		}
	}

	private void compareValue(
		String key, String firstValue, String secondValue)
	{
		String szTempFirstValue = firstValue;
		String szTempSecondValue = secondValue;

		// replace newlines in the values
		if (firstValue != null)
		{
			szTempFirstValue =
				firstValue.replaceAll("\n", strings[17]);
		}

		if (secondValue != null)
		{
			szTempSecondValue =
				secondValue.replaceAll("\n", strings[22]);
		}

		if (firstValue == null)
		{
			differenceCount++;

			if (reportOnlyInSecond)
			{
				if (printValues)
				{
					System.out.println(strings[15] + key + "=" + szTempSecondValue);
				}
				else
				{
					System.out.println(strings[16] + key);
				}
			}
			return;
		}

		if (secondValue == null)
		{
			differenceCount++;

			if (reportOnlyInFirst)
			{
				if (printValues)
				{
					System.out.println(strings[18] + key + "=" + szTempFirstValue);
				}
				else
				{
					System.out.println(strings[20] + key);
				}
			}
			return;
		}

		if (!szTempFirstValue.equals(szTempSecondValue))
		{
			differenceCount++;

			if (reportDifferences)
			{
				if (printValues)
				{
					System.out.println(strings[23] + key);
					System.out.println(strings[19] + szTempFirstValue + "");
					System.out.println(strings[21] + szTempSecondValue + "");
				}
				else
				{
					System.out.println(strings[24] + key);
				}
			}
		}
	}

	/**
	 * Run this class for local comparison from command line.
	 *
	 * @param args array of String containing command line arguments.
	 */
	public static void main(String[] args)
	{
		PropertiesCompare thePropertiesCompare = null;

		if ((args != null) && (args.length == 6))
		{
			thePropertiesCompare = new PropertiesCompare(
				args[0], args[1],
				Boolean.valueOf(args[2]).booleanValue(),
				// print values
				Boolean.valueOf(args[3]).booleanValue(),
				// only in first
				Boolean.valueOf(args[4]).booleanValue(),
				// only in second
				Boolean.valueOf(args[5]).booleanValue()); // differences
		}
		else if ((args != null) && (args.length == 3))
		{
			thePropertiesCompare = new PropertiesCompare(
				args[0], args[1],
				Boolean.valueOf(args[2]).booleanValue(),
				// print values
				true, // only in first
				true, // only in second
				true); // differences
		}
		else if ((args != null) && (args.length == 2))
		{
			thePropertiesCompare = new PropertiesCompare(
				args[0], args[1],
				true, // print values
				true, // only in first
				true, // only in second
				true); // differences
		}
		else if ((args == null) || (args.length <= 0))
		{
			thePropertiesCompare = new PropertiesCompare();
		}
		else
		{
			return;
		}

		thePropertiesCompare.performCompare();
	}

	private static char[] stringToKeyChars( String source )
	{
		char delta = 2;
		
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
			case 0 : keyChars[n - 1] = (char) (c ^ 24 ); break;
			case 1 : keyChars[n - 1] = (char) (c ^ 20 ); break;
			case 2 : keyChars[n - 1] = (char) (c ^ 110); break;
			case 3 : keyChars[n - 1] = (char) (c ^ 41 ); break;
			default: keyChars[n - 1] = (char) (c ^ 2 ); break;
			}
		}
		
		return new String( keyChars ).intern();
	}
}
