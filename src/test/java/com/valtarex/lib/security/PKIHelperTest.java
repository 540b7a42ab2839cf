/*
 * Tests PKIHelper: a recycled key pair comes back from getKeyPair, the private-key PEM holds the
 * key's PKCS#1 form as Base64 lines, and an extension lookup returns the extension's inner content
 * or null. newKeyPair is also used by RSAEncodedPublicKeySpecTest.
 */
package com.valtarex.lib.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class PKIHelperTest
{
	static KeyPair newKeyPair() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	/**
	 * The timeout turns a getKeyPair call that never returns into a failure instead of a hung run.
	 */
	@Test(timeout = 10000)
	public void recycledKeyPairComesBack() throws Exception
	{
		KeyPair keyPair = newKeyPair();
		PKIHelper.recycleKeyPair(keyPair);
		assertSame(keyPair, PKIHelper.getKeyPair());
	}

	@Test
	public void privateKeyPemHoldsThePkcs1KeyInLinesOf64() throws Exception
	{
		RSAPrivateKey key = (RSAPrivateKey) newKeyPair().getPrivate();
		// All lines are joined and decoded below, so the output must hold only Base64 text, with
		// no header or footer lines.
		String[] lines = PKIHelper.createRSAPrivateKeyPEM(key).trim().split("\n");
		for (int i = 0; i < lines.length; i++)
		{
			// Every line but the last must be exactly 64 chars, and the last may be shorter; for
			// example, 812 Base64 chars give 12 full lines and one line of 44.
			assertTrue(i == lines.length - 1 ? lines[i].length() <= 64 : lines[i].length() == 64);
		}
		byte[] der = Base64.getDecoder().decode(String.join("", lines));
		// a PKCS#8 RSA key ends with the PKCS#1 key it wraps
		byte[] pkcs8 = key.getEncoded();
		// Comparing against the tail of the PKCS#8 encoding checks the bytes without parsing
		// ASN.1.
		assertArrayEquals(der, Arrays.copyOfRange(pkcs8, pkcs8.length - der.length, pkcs8.length));
	}

	@Test
	public void certificateExtensionValueIsTheExtensionsContent() throws Exception
	{
		X509Certificate certificate;
		try (InputStream in = getClass().getResourceAsStream("extension.pem"))
		{
			certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
		}
		// the extension 1.2.3.4 holds the UTF8String "hello"
		assertArrayEquals(new byte[] { 0x0c, 5, 'h', 'e', 'l', 'l', 'o' },
			PKIHelper.getCertificateExtensionValue(certificate, "1.2.3.4"));
		// An OID that is absent from the certificate yields null, not an exception.
		assertNull(PKIHelper.getCertificateExtensionValue(certificate, "1.2.3.5"));
	}
}
