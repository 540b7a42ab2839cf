/*
 * Checks that ClassLoading.forName returns the very Class object for a loadable name and throws
 * ClassNotFoundException otherwise.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ClassLoadingTest
{
	@Test
	public void loadsAClassByName() throws Exception
	{
		assertSame(Credentials.class, ClassLoading.forName("com.valtarex.lib.util.Credentials"));
	}

	@Test(expected = ClassNotFoundException.class)
	public void throwsWhenNoClassLoads() throws Exception
	{
		ClassLoading.forName("com.valtarex.lib.util.NoSuchClass");
	}
}
