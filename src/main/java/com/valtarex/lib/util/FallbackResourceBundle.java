package com.valtarex.lib.util;

import java.util.Locale;

/**
 * The bundle ResourceManager falls back to when no bundle of the name exists:
 * the candidates of the one locale, loaded by ResourceManager's class loader.
 */
class FallbackResourceBundle extends FallbackResourceBundle2
{
	FallbackResourceBundle(ResourceManager manager, String baseName, Locale locale)
	{
		super(baseName, new Locale[] { locale }, manager.getClass().getClassLoader());
	}
}
