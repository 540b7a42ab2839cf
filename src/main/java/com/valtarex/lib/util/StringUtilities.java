/*
 * Static helper that wraps the JDK's standard Base64 encoder for byte arrays.
 */
package com.valtarex.lib.util;

import java.util.Base64;

public class StringUtilities
{
	/**
	 * @return the bytes encoded as Base64, in one line
	 */
	public static String encodeAsBase64(byte[] bytes)
	{
		return Base64.getEncoder().encodeToString(bytes);
	}
}
