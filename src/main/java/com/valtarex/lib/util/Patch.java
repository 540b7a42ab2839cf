/*
 * Packs a JDialog while it is temporarily resizable and logs any failure through Trace. The log
 * texts come from a static table built at class load by XOR-decoding literals.
 */
package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;

import javax.swing.JDialog;

public class Patch
{
	private static final String[] strings = {
		decodeString(stringToKeyChars("")),
		decodeString(stringToKeyChars("")),
	};

	// packs the dialog while resizable, then restores its resizable state
	public void fixNonResizableDlg( JDialog dialog )
	{
		try
		{
			boolean state = dialog.isResizable();
			dialog.setResizable(true);
			dialog.pack();
			dialog.setResizable(state);
		}
		catch (Exception e)
		{
			// Any exception, including a null dialog, is logged and not rethrown; a failure after
			// setResizable(true) leaves the dialog resizable.
			Trace.logInfo( strings[1], strings[0] );
		}
	}

	private static char[] stringToKeyChars( String source )
	{
		char delta = 66;
		
		char[] chars = source.toCharArray();
		
		// Only one-character sources are XORed with delta first.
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
			// The key repeats every five characters, so indexes 0 and 5 both use 17. The
			// post-increment makes n - 1 the current index.
			switch( (n++) % 5 )
			{
			case 0 : keyChars[n - 1] = (char) (c ^ 17 ); break;
			case 1 : keyChars[n - 1] = (char) (c ^ 104); break;
			case 2 : keyChars[n - 1] = (char) (c ^ 93 ); break;
			case 3 : keyChars[n - 1] = (char) (c ^ 82 ); break;
			default: keyChars[n - 1] = (char) (c ^ 66 ); break;
			}
		}
		
		return new String( keyChars ).intern();
	}
}
