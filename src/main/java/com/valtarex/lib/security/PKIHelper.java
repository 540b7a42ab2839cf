package com.valtarex.lib.security;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.util.StringUtilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sun.security.pkcs10.PKCS10;
import sun.security.util.DerInputStream;
import sun.security.util.DerOutputStream;
import sun.security.util.ObjectIdentifier;
import sun.security.x509.AlgorithmId;
import sun.security.x509.CertificateAlgorithmId;
import sun.security.x509.CertificateExtensions;
import sun.security.x509.CertificateSerialNumber;
import sun.security.x509.CertificateValidity;
import sun.security.x509.CertificateVersion;
import sun.security.x509.CertificateX509Key;
import sun.security.x509.Extension;
import sun.security.x509.X500Name;
import sun.security.x509.X509CertImpl;
import sun.security.x509.X509CertInfo;

/**
 * PKIHelper is a utility class to help support generation and signing of
 * asymmetric keys, x509 certificates and CSRs, and PEM encoding of RSA private
 * keys.
 */
@SuppressWarnings("restriction")
public class PKIHelper {

    static private final String[] strings = {
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")), //$NON-NLS-1$
            decodeLiteral(prepareLiteral("")) //$NON-NLS-1$
    };

    /** Secure random number generator shared with the key pair pools */
    private static SecureRandom random = new SecureRandom();

    /** Number of key pairs each pool keeps ready, read from a system property, 10 when the property is not set */
    private static final int keyPairPoolSize = Integer.getInteger(decodeLiteral(prepareLiteral("")), 10); //$NON-NLS-1$

    /** Instance of class to generate RSA key pairs used to generate certificates */
    private static KeyPairPool1024 keyPairPool = new KeyPairPool1024();

    /** Instance of class to generate RSA key pairs used for 2048 bit certificates */
    private static KeyPairPool2048 keyPair2048Pool = new KeyPairPool2048();

    private PKIHelper() {
    }

    /**
     * Get the next key pair available from the KeyPairPool1024.
     * 
     * @return the next key pair available
     */
    static public KeyPair getKeyPair() {
        return KeyPairPool1024.takeKeyPairFrom(keyPairPool);
    }

    /**
     * Get the next key pair available from KeyPairPool2048 if keySize is 2048 or
     * KeyPairPool1024 otherwise.
     * 
     * @return the next key pair available
     */
    static public KeyPair getKeyPair(int keySize) {
        if (keySize == 2048) {
            return KeyPairPool2048.takeKeyPairFrom(keyPair2048Pool);
        }
        return KeyPairPool1024.takeKeyPairFrom(keyPairPool);
    }

    /**
     * Get the next key pair available from KeyPairPool2048.
     * 
     * @return the next key pair available
     */
    static public KeyPair getKeyPairFor2048() {
        return KeyPairPool2048.takeKeyPairFrom(keyPair2048Pool);
    }

    /**
     * Recycle an old keypair by moving it into the key pair pool
     * 
     * @param kp the key pair to recycle
     */
    static public void recycleKeyPair(KeyPair kp) {
        KeyPairPool1024.addKeyPairTo(keyPairPool, kp);
    }

    /**
     * Generate a self signed x509 certificate with the given key pair.
     * 
     * @param subject the name of the subject
     * @param keyPair the key pair to use when creating the certificate
     * @return the new certificate
     * @see PKIHelper#generateSignedCertificate(String, KeyPair, PrivateKey, Map)
     */
    static public X509Certificate generateCertificate(String subject, KeyPair keyPair) {
        return generateSignedCertificate(subject, keyPair, keyPair.getPrivate(), null);
    }

    /**
     * Generate a self signed x509 certificate with the given key pair and extensions.
     * 
     * @param subject the name of the subject
     * @param keyPair the key pair to use when creating the certificate
     * @param extensions optional extensions, key=OID and value=OCTET STRING, or
     *            <code>null</code>
     * @return the new certificate
     * @see PKIHelper#generateSignedCertificate(String, KeyPair, PrivateKey, Map)
     */
    static public X509Certificate generateCertificate(String subject, KeyPair keyPair, Map extensions) {
        return generateSignedCertificate(subject, keyPair, keyPair.getPrivate(), extensions);
    }

    /**
     * Generate an x509 certificate for the given key pair and sign it with the
     * private key.
     * 
     * @param subject the subject of the certificate
     * @param keyPair the key pair to use when creating the certificate
     * @param signingKey the private key to sign with
     * @return the new certificate
     * @see #generateSignedCertificate(String, KeyPair, PrivateKey, Map)
     */
    static public X509Certificate generateSignedCertificate(String subject, KeyPair keyPair,
            PrivateKey signingKey) {
        return generateSignedCertificate(subject, keyPair, signingKey, null);
    }

    /**
     * Generate an x509 certificate for the given key pair, signed with the given
     * private key.
     * 
     * @param subject the subject of the certificate
     * @param keyPair the key pair to use when creating the certificate
     * @param signingKey the private key to sign with
     * @param extensions optional extensions, key=OID and value=OCTET STRING, or
     *            <code>null</code>
     * @return the new certificate
     * @see java.security.Signature
     */
    static public X509Certificate generateSignedCertificate(String subject, KeyPair keyPair,
            PrivateKey signingKey, Map extensions) {
        X509Certificate certificate = null;
        try {
            X500Name x500Name = new X500Name(subject);

            // Create the "Signer" of the X.509 Certificate via a signature engine
            Signature signature = Signature.getInstance(strings[31]); //$NON-NLS-1$
            signature.initSign(signingKey);

            // Create the validity period of the X.509 Certificate
            Date currentTime = new Date();
            Date expirationTime = new Date(System.currentTimeMillis() + 10 * 365 * ((long)24 * 60 * 60) * 1000);
            CertificateValidity validity = new CertificateValidity(currentTime, expirationTime);

            // Create an empty CertInfo object
            X509CertInfo certInfo = new X509CertInfo();

            // Set the Version for the certificate
            certInfo.set(strings[32], new CertificateVersion(CertificateVersion.V3));

            // Set the various properties of the X.509 Certificate
            certInfo.set(strings[38], new CertificateSerialNumber((int) ((System.currentTimeMillis() / 1000))));
            AlgorithmId algId = AlgorithmId.get(signature.getAlgorithm());

            try {
                certInfo.set(strings[37], new CertificateAlgorithmId(algId)); //$NON-NLS-1$
                certInfo.set(strings[42], x500Name); //$NON-NLS-1$
                certInfo.set(strings[43], new CertificateX509Key(keyPair.getPublic())); //$NON-NLS-1$
                certInfo.set(strings[36], validity); //$NON-NLS-1$
                certInfo.set(strings[29], x500Name); //$NON-NLS-1$

                //set the extensions
                if (extensions != null && extensions.size() > 0) {
                    CertificateExtensions ext = new CertificateExtensions();
                    Iterator keys = extensions.entrySet().iterator();
                    while (keys.hasNext()) {
                        DerOutputStream derOut = new DerOutputStream();
                        Map.Entry next = (Map.Entry)keys.next();

                        if (next.getValue() instanceof byte[]) {
                            derOut.putOctetString((byte[])next.getValue());
                        } else {
                            derOut.putOctetString(((String)next.getValue()).getBytes(strings[39])); //$NON-NLS-1$
                        }
                        ext.set((String)next.getKey(), new Extension(ObjectIdentifier.of((String)next.getKey()), false, derOut
                                .toByteArray()));
                    }
                    certInfo.set(strings[30], ext); //$NON-NLS-1$
                }
            } catch (GeneralSecurityException e) {
                throw e;
            }

            // Create the X.509 certificate
            X509CertImpl impl = new X509CertImpl(certInfo);
            impl.sign(signingKey, strings[35]); //$NON-NLS-1$
            certificate = impl;
        } catch (GeneralSecurityException e) {
            Trace.logError(strings[40], strings[33], e); //$NON-NLS-1$
        } catch (IOException e) {
            Trace.logError(strings[34], strings[41], e); //$NON-NLS-1$
        }
        return certificate;
    }

    /**
     * Generate a self signed x509 certificate with the given key pair, signed with
     * the given algorithm.
     * 
     * @param subject the subject of the certificate
     * @param keyPair the key pair to use when creating the certificate
     * @param algorithm the algorithm used when signing the certificate
     * @return the new certificate
     * @see #generateSignedCertificate(String, KeyPair, PrivateKey, Map, String)
     */
    static public X509Certificate generateCertificate(String subject, KeyPair keyPair, String algorithm) {
        return generateSignedCertificate(subject, keyPair, keyPair.getPrivate(), null, algorithm);
    }

    /**
     * Generate an x509 certificate for the given key pair, signed with the given
     * private key and algorithm.
     * 
     * @param subject the subject of the certificate
     * @param keyPair the key pair to use when creating the certificate
     * @param signingKey the private key to sign with
     * @param algorithm the algorithm used when signing the certificate
     * @param extensions optional extensions, key=OID and value=OCTET STRING, or
     *            <code>null</code>
     * @return the new certificate
     * @see java.security.Signature
     */
    static public X509Certificate generateSignedCertificate(String subject, KeyPair keyPair,
            PrivateKey signingKey, Map extensions, String algorithm) {
        X509Certificate certificate = null;
        try {
            X500Name x500Name = new X500Name(subject);

            // Create the "Signer" of the X.509 Certificate via a signature engine
            Signature signature = Signature.getInstance(algorithm);
            signature.initSign(signingKey);

            // Create the validity period of the X.509 Certificate
            Date currentTime = new Date();
            Date expirationTime = new Date(System.currentTimeMillis() + 10 * 365 * ((long)24 * 60 * 60) * 1000);
            CertificateValidity validity = new CertificateValidity(currentTime, expirationTime);

            // Create an empty CertInfo object
            X509CertInfo certInfo = new X509CertInfo();

            // Set the Version for the certificate
            certInfo.set(strings[26], new CertificateVersion(CertificateVersion.V3));

            // Set the various properties of the X.509 Certificate
            certInfo.set(strings[27], new CertificateSerialNumber((int) ((System.currentTimeMillis() / 1000))));
            AlgorithmId algId = AlgorithmId.get(signature.getAlgorithm());

            try {
                certInfo.set(strings[24], new CertificateAlgorithmId(algId)); //$NON-NLS-1$
                certInfo.set(strings[21], x500Name); //$NON-NLS-1$ //$NON-NLS-1$
                certInfo.set(strings[22], new CertificateX509Key(keyPair.getPublic())); //$NON-NLS-1$
                certInfo.set(strings[17], validity); //$NON-NLS-1$
                certInfo.set(strings[18], x500Name); //$NON-NLS-1$

                //set the extensions
                if (extensions != null && extensions.size() > 0) {
                    CertificateExtensions ext = new CertificateExtensions();
                    Iterator keys = extensions.entrySet().iterator();
                    while (keys.hasNext()) {
                        DerOutputStream derOut = new DerOutputStream();
                        Map.Entry next = (Map.Entry)keys.next();

                        if (next.getValue() instanceof byte[]) {
                            derOut.putOctetString((byte[])next.getValue());
                        } else {
                            derOut.putOctetString(((String)next.getValue()).getBytes(strings[16])); //$NON-NLS-1$
                        }
                        ext.set((String)next.getKey(), new Extension(ObjectIdentifier.of((String)next.getKey()), false, derOut
                                .toByteArray()));
                    }
                    certInfo.set(strings[25], ext); //$NON-NLS-1$
                }
            } catch (GeneralSecurityException e) {
                throw e;
            }

            // Create the X.509 certificate
            X509CertImpl impl = new X509CertImpl(certInfo);
            impl.sign(signingKey, algorithm);
            certificate = impl;
        } catch (GeneralSecurityException e) {
            Trace.logError(strings[19], strings[20], e); //$NON-NLS-1$
        } catch (IOException e) {
            Trace.logError(strings[15], strings[23], e); //$NON-NLS-1$
        }
        return certificate;
    }

    /**
     * Create a CSR, Certificate Signing Request, for the given certificate. The CSR is
     * signed with the private key that corresponds to the given certificate.
     * 
     * @param certificate the original certificate
     * @param signingkey the private key to use to sign the CSR
     * @param algorithm the algorithm to use to sign the CSR
     * @return the CSR
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws InvalidKeyException
     * @throws SignatureException
     * @throws IOException
     */
    static public PKCS10 generateCSR(X509Certificate certificate, PrivateKey signingkey, String algorithm)
            throws NoSuchAlgorithmException, CertificateException, InvalidKeyException, SignatureException, IOException {
        Trace.logInfo(strings[45], strings[52]);

        String secureAlgorithm = "";
        String signingAlgorithm = signingkey.getAlgorithm();
        if (signingAlgorithm.equalsIgnoreCase(strings[49]) || signingAlgorithm.equalsIgnoreCase(strings[50])) {
            secureAlgorithm = strings[47];
        } else {
            if (signingAlgorithm.equalsIgnoreCase(strings[46])) {
                secureAlgorithm = algorithm;
            } else {
                throw new NoSuchAlgorithmException(strings[54] + secureAlgorithm); //$NON-NLS-1$
            }
        }

        Trace.logInfo(strings[44], strings[53] + signingAlgorithm); //$NON-NLS-1$

        PKCS10 retval = new PKCS10(certificate.getPublicKey());
        Trace.logInfo(strings[51], strings[48]);
        Signature signature = Signature.getInstance(secureAlgorithm);
        signature.initSign(signingkey);
        X500Name x500Name = new X500Name(certificate.getSubjectDN().toString());
        retval.encodeAndSign(x500Name, signingkey, secureAlgorithm);
        return retval;
    }

    /**
     * Create a CSR, Certificate Signing Requests, for the given certificate. The CSR is
     * signed with the private key that corresponds to the given certificate.
     * 
     * @param certificate the original certificate
     * @param signingkey the private key to use to sign the CSR
     * @return the CSR
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     * @throws InvalidKeyException
     * @throws SignatureException
     * @throws IOException
     */
    static public PKCS10 generateCSR(X509Certificate certificate, PrivateKey signingkey) throws NoSuchAlgorithmException,
            CertificateException, InvalidKeyException, SignatureException, IOException {
        Trace.logInfo(strings[10], strings[5]);

        String signatureAlgorithm = "";
        String signingAlgorithm = signingkey.getAlgorithm();
        if (signingAlgorithm.equalsIgnoreCase(strings[2]) || signingAlgorithm.equalsIgnoreCase(strings[0])) {
            signatureAlgorithm = strings[6];
        } else {
            if (signingAlgorithm.equalsIgnoreCase(strings[7])) {
                signatureAlgorithm = strings[9];
            } else {
                throw new NoSuchAlgorithmException(strings[3] + signatureAlgorithm); //$NON-NLS-1$
            }
        }

        Trace.logInfo(strings[8], strings[11] + signingAlgorithm); //$NON-NLS-1$

        PKCS10 retval = new PKCS10(certificate.getPublicKey());
        Trace.logInfo(strings[4], strings[1]);
        Signature signature = Signature.getInstance(signatureAlgorithm);
        signature.initSign(signingkey);
        X500Name x500Name = new X500Name(certificate.getSubjectDN().toString());
        retval.encodeAndSign(x500Name, signingkey, signatureAlgorithm);
        return retval;
    }

    static public byte[] getCertificateExtensionValue(X509Certificate certificate, String oid) throws IOException {
        byte[] extensionValue = certificate.getExtensionValue(oid);
        if (extensionValue == null) {
            return null;
        }
        DerInputStream derStream = new DerInputStream(extensionValue);
        byte[] octets = derStream.getOctetString();
        return octets;
    }

    static public String getCertificateExtensionUTFValue(X509Certificate certificate, String oid) throws IOException {
        byte[] extensionValue = getCertificateExtensionValue(certificate, oid);
        if (extensionValue == null) {
            return null;
        } else {
            return new String(extensionValue, strings[12]);
        }
    }

    static public String getCertificateSubjectCommonName(X509Certificate certificate) {
        String commonName = null;

        final String dn = certificate.getSubjectDN().getName();
        final Pattern pattern = Pattern.compile(strings[28]);

        final Matcher matcher = pattern.matcher(dn + ""); //$NON-NLS-1$
        if (matcher.matches()) {
            if (matcher.group(3) == null) {
                commonName = matcher.group(4);
            } else {
                commonName = matcher.group(3);
            }
        }
        return commonName;
    }

    static private void writeDerLength(OutputStream out, int integer) throws IOException {
        if (integer <= 0x7f) {
            out.write(integer);
        } else {
            byte[] bigint = new BigInteger((integer + "")).toByteArray(); //$NON-NLS-1$
            if (bigint[0] == 0) {
                out.write((0x80 | (bigint.length - 1) & 0xff));
                out.write(bigint, 1, bigint.length - 1);
            } else {
                out.write((0x80 | (bigint.length) & 0xff));
                out.write(bigint);
            }
        }
    }

    static private void writeDerInteger(OutputStream out, BigInteger integer) throws IOException {
        byte[] bigint = integer.toByteArray();
        out.write(0x2);
        writeDerLength(out, bigint.length);

        out.write(bigint);
    }

    /**
     * Create a PEM encoded version of an RSA private key.
     * 
     * @param key the RSA private key to encode
     * @return the PEM encoded form of the key
     * @throws InvalidKeySpecException
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    static public String createRSAPrivateKeyPEM(RSAPrivateKey key) throws InvalidKeySpecException,
            NoSuchAlgorithmException, IOException {
        KeyFactory keyFactory = KeyFactory.getInstance(key.getAlgorithm());
        RSAPrivateCrtKeySpec ks = (RSAPrivateCrtKeySpec) keyFactory.getKeySpec(key,
                RSAPrivateCrtKeySpec.class);
        ByteArrayOutputStream asn1bytes = new ByteArrayOutputStream();
        writeDerInteger(asn1bytes, BigInteger.ZERO);
        writeDerInteger(asn1bytes, ks.getModulus());
        writeDerInteger(asn1bytes, ks.getPublicExponent());
        writeDerInteger(asn1bytes, ks.getPrivateExponent());
        writeDerInteger(asn1bytes, ks.getPrimeP());
        writeDerInteger(asn1bytes, ks.getPrimeQ());
        writeDerInteger(asn1bytes, ks.getPrimeExponentP());
        writeDerInteger(asn1bytes, ks.getPrimeExponentQ());
        writeDerInteger(asn1bytes, ks.getCrtCoefficient());
        byte[] first = asn1bytes.toByteArray();

        asn1bytes.reset();
        asn1bytes.write(0x30);
        writeDerLength(asn1bytes, first.length);
        asn1bytes.write(first);

        char[] encoded = StringUtilities.encodeAsBase64(asn1bytes.toByteArray()).toCharArray();
        StringBuffer sb = new StringBuffer();
        sb.append(strings[14]); //$NON-NLS-1$
        int i;
        for (i = 0; i + 64 < encoded.length; i += 64) {
            sb.append(encoded, i, 64);
            sb.append('\n');
        }
        sb.append(encoded, i, encoded.length - i);
        sb.append('\n');
        sb.append(strings[13]); //$NON-NLS-1$
        return sb.toString();
    }

    /**
     * Get the secure random number generator for use in other classes
     * 
     * @return the shared secure random number generator
     */
    static SecureRandom getRandom() {
        return random;
    }

    /**
     * Get the number of key pairs each pool keeps ready, read from the system
     * property
     * 
     * @return the configured pool size
     */
    static int getKeyPairPoolSize() {
        return keyPairPoolSize;
    }

    private static char[] prepareLiteral(String s) {
        char[] encodedChars = s.toCharArray();
        if (encodedChars.length == 1) {
            encodedChars[0] ^= 124;
        }
        return encodedChars;
    }

    private static String decodeLiteral(char[] encodedChars) {
        for (int i = 0, j = encodedChars.length; i < j; ++i) {
            int key = 0;
            switch(i % 5) {
                case 0 : {
                    key = 113;
                    break;
                }
                case 1 : {
                    key = 86;
                    break;
                }
                case 2 : {
                    key = 92;
                    break;
                }
                case 3 : {
                    key = 75;
                    break;
                }
                default : {
                    key = 124;
                }
            }
            encodedChars[i] ^= key;
        }
        return new String(encodedChars).intern();
    }
}
