/*
 * Looks up resources across candidate bundle names built from locales, ordered from most to least
 * specific. Each candidate is loaded only when first needed and then cached. handleGetObject
 * returns the first candidate holding the key, and getKeys merges the keys of all candidates
 * through BundleKeyEnumeration, which reaches the private state through the two static accessors.
 */
package com.valtarex.lib.util;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** Resolves resources by trying candidate bundles derived from the given locales, falling back to the base name. */
class FallbackResourceBundle extends ResourceBundle {

	private final int            candidateCount;
	private final String[]       candidateNames;
	private final ResourceBundle[] candidateBundles;
	private final String         baseName;
	private final ClassLoader loader;

public FallbackResourceBundle(String base, Locale[] locales, ClassLoader loader) {
		super();
		baseName = base;
		this.loader = loader;

		// Sized for up to three names per locale plus one slot for the base name; two locales give
		// 7 slots.
		candidateBundles = new ResourceBundle[locales.length * 3 + 1];
		candidateNames = new String[locales.length * 3 + 1];
		boolean useBaseName = false;
		int i = 0;
		int j = 0;
		for (; j < locales.length; ) {
				// Example: base msgs with locale fr_CA yields msgs_fr_CA and then msgs_fr, most
				// specific first. An empty variant or country skips that name.
				if (locales[j].getVariant() != null) {
					if (locales[j].getVariant().length() > 0) { 
						candidateNames[i++] = base + "_" + locales[j].getLanguage() + "_" + locales[j].getCountry() + "_" + locales[j].getVariant();
					}
				}

				if (locales[j].getCountry() != null) {
					if (locales[j].getCountry().length() > 0) {
						candidateNames[i++] = base + "_" + locales[j].getLanguage() + "_" + locales[j].getCountry();
					}
				}

				candidateNames[i++] = base + "_" + locales[j].getLanguage();

				// When this locale's language equals strings[0], the bare base name is tried right
				// after this locale's own names, ahead of any later locale. useBaseName then stops
				// it from being appended again at the end.
				if (locales[j].getLanguage().equals(strings[0])) {
					candidateNames[i++] = base;
					useBaseName = true;
				}

			++j;
			if (ThreadContinuous.loopGuard != 0) break;
		}

				// Otherwise the base name is the last candidate, so a lookup reaches it only after
				// every locale-specific name.
				if (!useBaseName) {
					candidateNames[i++] = base;
				}

		// Slots from candidateCount onward stay null, and neither lookups nor key enumeration
		// visit them.
		candidateCount = i;
	}

	/**
	 * The bundle ResourceManager falls back to when no bundle of the name exists:
	 * the candidates of the one locale, loaded by ResourceManager's class loader.
	 */
	FallbackResourceBundle(ResourceManager manager, String baseName, Locale locale)
	{
		this(baseName, new Locale[] { locale }, manager.getClass().getClassLoader());
	}
  

	@Override
	public Enumeration getKeys() {
		// Builds a new enumeration on each call, which loads every candidate not yet loaded.
		return new BundleKeyEnumeration(this);
	}

	@Override
	protected Object handleGetObject(String key) {

		// ask each candidate bundle in order, the first one holding the key wins
		int i = 0;
		// For example, a key present in both msgs_fr_CA and msgs_fr is answered from msgs_fr_CA.
		while (i < candidateCount) {
			ResourceBundle bundle = loadCandidate(i);
			if (bundle != null) {
				try {
					return bundle.getObject(key);
				} catch (MissingResourceException ex) {
					// No answer in this candidate
				}
			}
			++i;
			if (ThreadContinuous.loopGuard != 0) break;
		}

			// This line is reached only when no candidate holds the key.
			throw new MissingResourceException(strings[1], baseName, key);
		
	}

	private ResourceBundle loadCandidate(int idx) {

			// A null slot means either that the candidate has not been tried yet or that it was
			// tried and nothing was found.
			ResourceBundle bundle = candidateBundles[idx];
			if (bundle == null) {
				String candidateName = candidateNames[idx];
				
					if (candidateName == null) {
						return null;
					}
				

				bundle = ThreadLocalization.findBundle(candidateName, loader);
				// Clearing the name marks the slot as tried. A later call then returns null for a
				// missing bundle without a second lookup, and a found bundle is served from
				// candidateBundles.
				candidateNames[idx] = null;
				candidateBundles[idx] = bundle;
			
		}
		return bundle;
	
}
/**
 * Package-level accessor that BundleKeyEnumeration uses to bound its loop.
 */
static int getCandidateCount(FallbackResourceBundle fr)
{
	return fr.candidateCount;
}

/**
 * Returns the cached or newly loaded candidate; callers keep idx below getCandidateCount.
 */
static ResourceBundle loadCandidateOf(FallbackResourceBundle fr, int idx)
{
	return fr.loadCandidate(idx);
}
	private static	final	String[]	strings =
	{
		xorDecode(toXorChars("")),
		xorDecode(toXorChars("")),
	};
	/**
	 * Changes the one char of a one-char input before xorDecode; longer or empty inputs pass
	 * through unchanged.
	 */
	private static char[] toXorChars(String in) {
		char[] v = in.toCharArray();
		if (v.length == 1) v[0] ^= (char)0x61;
		return v;
	}

	/**
	 * XORs each char in place with a key chosen by its index modulo 5, so the argument array is
	 * overwritten, then returns the interned string.
	 */
	private static String xorDecode(char[] v) {
		char[] newv = v;
		for (int i = 0, n = newv.length; i < n; ++i) {
			char xkey;
			switch (i%5) {
				case 0:  xkey = (char) 0x18; break;
				case 1:  xkey = (char) 0x26; break;
				case 2:  xkey = (char) 0x5f; break;
				case 3:  xkey = (char) 0x06; break;
				default: xkey = (char) 0x61; break;
			}
			newv[i] = (char)(newv[i] ^ xkey);
		}
		return new String(newv).intern();
	}
}
