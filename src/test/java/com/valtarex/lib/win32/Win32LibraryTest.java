/*
 * Tests Win32Library with its native library present, comparing its answers with the toolkit's
 * screen size and the environment. It also tests it without the library, by loading a second copy
 * of the class through a loader that looks for the library in a folder that does not exist.
 */
package com.valtarex.lib.win32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.valtarex.lib.exceptions.ExceptionRequestFailed;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;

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
		// This id is expected to yield null rather than throw.
		assertNull(library.getSpecialFolderPath(0x7fff));
	}

	@Test
	public void specialFolderFailsAsDeclaredWhenTheLibraryIsMissing() throws Exception
	{
		// a second copy of the classes, whose loader finds no native library
		URL classes = Win32Library.class.getProtectionDomain().getCodeSource().getLocation();
		// With the platform class loader as parent, the test's own loader cannot supply
		// Win32Library, so this loader defines a fresh copy that runs its own library load.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader())
		{
			@Override
			protected String findLibrary(String name)
			{
				// Returns a path to a file that is not there, so the copy's native load finds
				// nothing.
				return new File("no-such-folder", System.mapLibraryName(name)).getAbsolutePath();
			}
		})
		{
			Class<?> copy = loader.loadClass(Win32Library.class.getName());
			assertFalse((Boolean) copy.getMethod("isWin32LibLoaded").invoke(null));
			try
			{
				copy.getMethod("getSpecialFolderPath", int.class).invoke(copy.getConstructor().newInstance(), 0x0028);
				fail();
			}
			catch (InvocationTargetException e)
			{
				// Classes are compared by name because the copy throws the ExceptionRequestFailed
				// defined by the other loader, a different Class object.
				assertEquals(ExceptionRequestFailed.class.getName(), e.getCause().getClass().getName());
			}
		}
	}
}
