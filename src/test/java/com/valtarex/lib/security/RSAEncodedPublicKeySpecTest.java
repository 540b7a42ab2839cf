/*
 * Builds a PKCS#1 RSA public key by hand with the JDK's internal DER writer. It checks that
 * RSAEncodedPublicKeySpec reads back the same modulus and exponent, and that its key spec gives
 * KeyFactory an equal key.
 */
package com.valtarex.lib.security;

import static org.junit.Assert.assertEquals;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;

import org.junit.Test;

import sun.security.util.DerOutputStream;
import sun.security.util.DerValue;

public class RSAEncodedPublicKeySpecTest
{
	@Test
	public void readsModulusAndExponentOfAPkcs1Key() throws Exception
	{
		KeyPair keyPair = PKIHelperTest.newKeyPair();
		RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
		DerOutputStream fields = new DerOutputStream();
		fields.putInteger(key.getModulus());
		fields.putInteger(key.getPublicExponent());
		DerOutputStream pkcs1 = new DerOutputStream();
		// Wrapping the two INTEGERs in one SEQUENCE gives the PKCS#1 layout: SEQUENCE { modulus,
		// publicExponent }.
		pkcs1.write(DerValue.tag_Sequence, fields);

		RSAEncodedPublicKeySpec spec = new RSAEncodedPublicKeySpec(pkcs1.toByteArray());

		assertEquals(key.getModulus(), spec.getModulus());
		assertEquals(key.getPublicExponent(), spec.getPublicExponent());
		assertEquals(key, KeyFactory.getInstance("RSA").generatePublic(spec.getKeySpec()));
	}
}
