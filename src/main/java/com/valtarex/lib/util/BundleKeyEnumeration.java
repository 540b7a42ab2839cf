/*
 * Collects the keys of all candidate bundles once, at construction, then hands them out one by
 * one. Keys found in several candidates appear once, in the order first met.
 */
package com.valtarex.lib.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Enumerates every key of every candidate bundle of a FallbackResourceBundle once.
 */
class BundleKeyEnumeration implements Enumeration<String>
{
	private final Iterator<String> keys;

	BundleKeyEnumeration(FallbackResourceBundle bundle)
	{
		Set<String> keySet = new LinkedHashSet<String>();
		for (int i = 0; i < FallbackResourceBundle.getCandidateCount(bundle); i++)
		{
			ResourceBundle candidate = FallbackResourceBundle.loadCandidateOf(bundle, i);
			// A candidate that could not be loaded contributes no keys.
			if (candidate != null)
			{
				keySet.addAll(Collections.list(candidate.getKeys()));
			}
		}
		keys = keySet.iterator();
	}

	public boolean hasMoreElements()
	{
		return keys.hasNext();
	}

	public String nextElement()
	{
		return keys.next();
	}
}
