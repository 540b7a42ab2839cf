package com.valtarex.lib.win32;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.awt.Rectangle;

/** Java access to the methods of the native Win32 helper library. */
public class Win32Library 

{
	private static boolean loaded;
	public static boolean flipTrace;
	static
	{
		loaded = false;
		Trace.logInfo(xorDecode(toXorChars("")),xorDecode(toXorChars("")));
		try
		{
			System.loadLibrary(xorDecode(toXorChars("")));
			loaded = true;
			Trace.logInfo(xorDecode(toXorChars("")),xorDecode(toXorChars("")));
		}
		catch (LinkageError ex)
		{
			Trace.logError(xorDecode(toXorChars("")),xorDecode(toXorChars("")));
		}
		catch (SecurityException ex)
		{
			Trace.logError(xorDecode(toXorChars("")),xorDecode(toXorChars("")));
		}
		catch (Exception ex)
		{
			Trace.logError(xorDecode(toXorChars("")),xorDecode(toXorChars("")),ex);
		}
	}
	/** JNI method to get the desktop work area as a string of four delimited integers:
	  * left x, top y, right x and bottom y.
	  * @return Desktop work areas size as string
	  * */
	native public String GetDesktopWorkArea();
	/** JNI method to get location of default web browser executable.<br>
	  * @return default webbrowser executable path
	  * */
	native public String GetDefaultBrowser();
	// gets some windows folders from the system
	native public String GetSpecialFolderPath(int nIndex);
	/** return the desktop workarea as a java.awt.Rectangle.
	  * @return desktop work area's rectangle.
	  * @throws ExceptionRequestFailed if something fails 
	  *
	  * @see java.awt.Rectangle
	  */
	public Rectangle getDesktopWorkArea() throws ExceptionRequestFailed
	{
		boolean flip = flipTrace;

		if(!loaded)
		{
			Trace.logError(strings[25],strings[9]);
			throw new ExceptionRequestFailed();
		}
		Rectangle rcWorkArea;
		try
		{
			Trace.logInfo(strings[16],strings[24]);

			String workarea = this.GetDesktopWorkArea();
			Trace.logInfo(strings[17],strings[14] + workarea);

			int ptrIndex = workarea.indexOf(",");

			if(ptrIndex == -1)
				throw new ExceptionRequestFailed();

			String left = workarea.substring(0,ptrIndex);
			workarea = workarea.substring(ptrIndex + 1);
			Trace.logInfo(strings[11],strings[10] + left);
			int x1 = Integer.parseInt(left);

			ptrIndex = workarea.indexOf(",");
			if(ptrIndex == -1)
				throw new ExceptionRequestFailed();

			String top = workarea.substring(0,ptrIndex);
			workarea = workarea.substring(ptrIndex + 1);
			Trace.logInfo(strings[22],strings[13] + top);
			int y1 = Integer.parseInt(top);

			ptrIndex = workarea.indexOf(",");
			if(ptrIndex == -1)
				throw new ExceptionRequestFailed();

			String right = workarea.substring(0,ptrIndex);
			workarea = workarea.substring(ptrIndex + 1);
			Trace.logInfo(strings[18],strings[23] + right);
			int x2 = Integer.parseInt(right);

			String bottom = workarea;
			Trace.logInfo(strings[15],strings[12] + bottom);
			int y2 = Integer.parseInt(bottom);

			rcWorkArea = new Rectangle(x1,y1,x2-x1,y2 -y1);
			Trace.logInfo(strings[21],strings[8] + rcWorkArea.toString());
		}
		catch (Exception ex)
		{
			Trace.logError(strings[19],strings[20],ex);
			throw new ExceptionRequestFailed();
		}
		// toggles verbose tracing when flipTrace was set on entry
		if(flip)
			Trace.verbose = !Trace.verbose;
		return rcWorkArea;
	}
	/** exposes some windows special folders to java
	  * @return the path to the special folder desired
	  * @param specialFolderId id of the special folder, passed on to the native library */
	public String getSpecialFolderPath(int specialFolderId) throws ExceptionRequestFailed
	{
		if(!loaded)
			throw new ExceptionRequestFailed();
		try
		{
			Trace.logInfo(strings[31],strings[26]);

			String result = this.GetSpecialFolderPath(specialFolderId);

			Trace.logInfo(strings[30],strings[27] + result);
			return result;
		}
		catch (Exception ex)
		{
			Trace.logError(strings[28],strings[29],ex);
			throw new ExceptionRequestFailed();
		}
	}
	/** return the default web browser executable string.
	  * @return default web browser
	  * @throws ExceptionRequestFailed if something fails 
	  */
	public String getDefaultBrowser() throws ExceptionRequestFailed
	{
		if(!loaded)
		{
			Trace.logError(strings[0],strings[3]);
			throw new ExceptionRequestFailed();
		}
		String browserPath;
		try
		{
			Trace.logInfo(strings[4],strings[1]);

			browserPath = this.GetDefaultBrowser();
			Trace.logInfo(strings[5],strings[7] + browserPath);
		}
		catch (Exception ex)
		{
			Trace.logError(strings[6],strings[2],ex);
			throw new ExceptionRequestFailed();
		}
		return browserPath;
	}
	/** return if library was loaded properly
	  * @return true if loaded false otherwise
	 * 
	 */
	public static boolean isWin32LibLoaded()
	{
		return loaded;
	}
	private	static	final	String[]	strings	=
	{
		xorDecode(toXorChars("")),		// 0
		xorDecode(toXorChars("")),			// 1
		xorDecode(toXorChars("")),			// 2
		xorDecode(toXorChars("")),			// 3
		xorDecode(toXorChars("")),			// 4
		xorDecode(toXorChars("")),			// 5
		xorDecode(toXorChars("")),		// 6
		xorDecode(toXorChars("")),// 7
		xorDecode(toXorChars("")),						// 8
		xorDecode(toXorChars("")),		// 9
		xorDecode(toXorChars("")),							// 10
		xorDecode(toXorChars("")),						// 11
		xorDecode(toXorChars("")),						// 12
		xorDecode(toXorChars("")),							// 13
		xorDecode(toXorChars("")),			// 14
		xorDecode(toXorChars("")),// 15
		xorDecode(toXorChars("")),								// 16
		xorDecode(toXorChars("")),	// 17
		xorDecode(toXorChars("")),							// 18
		xorDecode(toXorChars("")),		// 19
		xorDecode(toXorChars("")),				// 20
		xorDecode(toXorChars("")),			// 21
		xorDecode(toXorChars("")),			// 22
		xorDecode(toXorChars("")),						// 23
		xorDecode(toXorChars("")),			// 24
		xorDecode(toXorChars("")),	// 25
		xorDecode(toXorChars("")),								// 26
		xorDecode(toXorChars("")),							// 27
		xorDecode(toXorChars("")),	// 28
		xorDecode(toXorChars("")),			// 29
		xorDecode(toXorChars("")),				// 30
		xorDecode(toXorChars("")),	// 31
	};
	private static char[] toXorChars(String in) {
		char[] v = in.toCharArray();
		if (v.length == 1) v[0] ^= (char)0x7c;
		return v;
	}

	private static String xorDecode(char[] v) {
		char[] newv = v;
		for (int i = 0, n = newv.length; i < n; ++i) {
			char xkey;
			switch (i%5) {
				case 0:  xkey = (char) 0x0d; break;
				case 1:  xkey = (char) 0x63; break;
				case 2:  xkey = (char) 0x1f; break;
				case 3:  xkey = (char) 0x51; break;
				default: xkey = (char) 0x7c; break;
			}
			newv[i] = (char)(newv[i] ^ xkey);
		}
		return new String(newv).intern();
	}
}
