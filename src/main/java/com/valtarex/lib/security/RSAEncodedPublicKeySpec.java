/*
 * Holds an RSA public key's modulus and public exponent, either given directly or parsed from a
 * DER-encoded sequence, and getKeySpec wraps them in a standard RSAPublicKeySpec. The static
 * helpers build the fallback exponent string from a literal by position-keyed XOR.
 */
package com.valtarex.lib.security;

import java.math.BigInteger;
import java.security.spec.KeySpec;
import java.security.spec.RSAPublicKeySpec;

import sun.security.util.DerInputStream;
import sun.security.util.DerValue;

/**
* Class similar to RSAPublicKeySpec that extracts the key data
* from a BER encoded RSA public key.
*/

public class RSAEncodedPublicKeySpec implements KeySpec
{
  private static final String fallbackExponent = decodeString(decodeChars(""));
    private BigInteger modulus;

    private BigInteger publicExponent;

    public
        RSAEncodedPublicKeySpec(
                                BigInteger modulus,
                                BigInteger publicExponent )
                                {
        // Values are stored as given, with no validation.
        this.modulus = modulus;
        this.publicExponent = publicExponent;
    }
    
    public
    RSAEncodedPublicKeySpec(
        byte[] encodedKey
        )
    {
    	try
    	{
	        DerInputStream der = new DerInputStream( encodedKey );
	        // The outer SEQUENCE is read and its elements are taken in PKCS#1 RSAPublicKey order:
	        // the modulus first, then the public exponent.
	        DerValue[] derKeyElements = der.getSequence( 0 );
	        modulus = derKeyElements[0].getBigInteger();
	        publicExponent = derKeyElements[1].getBigInteger();
    	} catch(Exception e)
    	{
    		//Just assign bad data to modulus and publicExponent
    		this.modulus = new BigInteger("");
    		this.publicExponent = new BigInteger(fallbackExponent);
    	}
    }

    public BigInteger
        getModulus(
                   )
                   {
        return modulus;
    }
        

    public BigInteger
        getPublicExponent(
                          )
                          {
        return publicExponent;
    }

    public RSAPublicKeySpec
        getKeySpec()
    {
        return new RSAPublicKeySpec( modulus, publicExponent );
    }

    
    private static char[] decodeChars(String in)
	{
		char[] out = in.toCharArray();
		// Only a one-character input is XORed with 39 first; empty or longer input passes through
		// unchanged.
		if (out.length != 1) {
		} else out[0] = (char)(out[0]^39);
		return out; 
	} 
   
	private static String decodeString(char[] in)
    {
		// The input array is changed in place, not copied.
		char[] out = in;
        int len = out.length;
		for (int i=0; i<len; i++)
		{
            char c = out[i];
            short x = -1;
            // The XOR key cycles by position modulo 5 through 73, 15, 99, 42 and 39, so index 7
            // uses 99.
            switch (i%5)
            {
			case 0: x = (short)73; break;
			case 1: x = (short)15; break;
			case 2: x = (short)99; break;
			case 3: x = (short)42; break;
			default: x = (short)39;
            }
            out[i] = (char)(c^x);
        }
        return (new String(out)).intern();
    }    
}
