/*
 * Tests ResourceManager. Strings come from a properties bundle, and a missing key yields text
 * containing the key instead of an exception. Each locale gets its own manager, and a missing
 * bundle still answers through FallbackResourceBundle.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;

public class ResourceManagerTest
{
	@Test
	public void readsAStringFromAPropertiesBundle()
	{
		ResourceManager manager = ResourceManager.getManager("com.valtarex.lib.util.TestMessages");
		assertEquals("hello", manager.getString("greeting"));
		assertTrue(manager.getString("missing").contains("missing"));
	}

	@Test
	public void eachLocaleGetsItsOwnManager()
	{
		String baseName = "com.valtarex.lib.util.TestMessages";
		assertEquals("hello", ResourceManager.getManager(baseName, Locale.ENGLISH).getString("greeting"));
		assertEquals("bonjour", ResourceManager.getManager(baseName, Locale.FRENCH).getString("greeting"));
	}

	@Test
	public void missingBundleAnswersThroughTheFallback()
	{
		assertTrue(ResourceManager.getManager("com.valtarex.lib.util.NoSuchBundle").getString("greeting").contains("greeting"));
	}
}
