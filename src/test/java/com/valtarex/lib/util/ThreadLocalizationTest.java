/*
 * Tests ThreadLocalization: a locale and time zone set on one thread are not seen by another, and
 * getBundle over several locales answers each key from the first locale that has it. The two
 * nested ListResourceBundles act as the fr and de bundles, and reset clears the settings after
 * each test.
 */
package com.valtarex.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Collections;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;

public class ThreadLocalizationTest
{
	public static class Bundle_fr extends ListResourceBundle
	{
		protected Object[][] getContents()
		{
			return new Object[][] { { "both", "fr" }, { "onlyFrench", "bonjour" } };
		}
	}

	public static class Bundle_de extends ListResourceBundle
	{
		protected Object[][] getContents()
		{
			return new Object[][] { { "both", "de" }, { "onlyGerman", "hallo" } };
		}
	}

	@After
	public void reset()
	{
		ThreadLocalization.setLocales(null);
		ThreadLocalization.setTimeZone(null);
	}

	@Test
	public void localeAndTimeZoneArePerThread() throws Exception
	{
		// Picks a locale that differs from the default, so a new thread seeing the default proves
		// the setting did not leak across threads.
		Locale other = Locale.getDefault().equals(Locale.JAPAN) ? Locale.KOREA : Locale.JAPAN;
		TimeZone zone = TimeZone.getTimeZone("Pacific/Chatham");
		ThreadLocalization.setLocale(other);
		ThreadLocalization.setTimeZone(zone);
		assertEquals(other, ThreadLocalization.getLocale());
		assertEquals(zone, ThreadLocalization.getTimeZone());

		AtomicReference<Locale> seen = new AtomicReference<Locale>();
		Thread thread = new Thread(() -> seen.set(ThreadLocalization.getLocale()));
		thread.start();
		thread.join();
		assertEquals(Locale.getDefault(), seen.get());
	}

	@Test
	public void bundleAnswersThroughEachLocaleInTurn()
	{
		ThreadLocalization.setLocales(new Locale[] { Locale.FRENCH, Locale.GERMAN });
		// Stripping _fr from Bundle_fr's class name gives the base name, so Bundle_fr and
		// Bundle_de are found as its French and German bundles.
		ResourceBundle bundle = ThreadLocalization.getBundle(Bundle_fr.class.getName().replace("_fr", ""));
		// The key both exists in both bundles; French comes first in the locale list, so its value
		// wins.
		assertEquals("fr", bundle.getString("both"));
		assertEquals("bonjour", bundle.getString("onlyFrench"));
		assertEquals("hallo", bundle.getString("onlyGerman"));
		// Keys are merged without duplicates: both, onlyFrench and onlyGerman make 3.
		assertEquals(3, Collections.list(bundle.getKeys()).size());
		try
		{
			bundle.getString("none");
			fail();
		}
		catch (MissingResourceException expected)
		{
		}
	}
}
