package com.valtarex.lib.win32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;

import org.junit.Test;

public class Win32LibraryTest
{
	@Test
	public void answersThroughTheNativeLibrary() throws Exception
	{
		assertTrue(Win32Library.isWin32LibLoaded());
		Win32Library library = new Win32Library();
		assertEquals(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()), library.getDesktopWorkArea());
		assertEquals(System.getenv("BROWSER"), library.getDefaultBrowser());
		assertEquals(System.getenv("HOME"), library.getSpecialFolderPath(0x0028));
		assertNull(library.getSpecialFolderPath(0x7fff));
	}
}
