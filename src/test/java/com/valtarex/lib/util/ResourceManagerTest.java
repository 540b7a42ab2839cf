package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
	public void missingBundleAnswersThroughTheFallback()
	{
		assertTrue(ResourceManager.getManager("com.valtarex.lib.util.NoSuchBundle").getString("greeting").contains("greeting"));
	}
}
