/*
 * Turns encoded RSA key bytes into JDK key objects through KeyFactory, and runs one Cipher pass to
 * encrypt with a public key or decrypt with a private key. The bytes can be given as an array or
 * read whole from a stream. The stream overloads pass their bytes from loadKey to the byte-array
 * loaders, and the byte-array encrypt overload decodes its key before delegating. Each call builds
 * its own KeyFactory or Cipher, so no state is shared between calls.
 */
package com.beltezo.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {
    /**
     * Used both as the KeyFactory algorithm and as the Cipher transformation; since no mode or
     * padding is named, the provider's defaults for RSA apply.
     */
    private static final String ALGORITHM = "RSA";
    /**
     * Reads the stream to its end into one array, then closes the stream; a failure
     * while closing is ignored.
     */
    private static byte[] loadKey(InputStream is) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        byte[] encodeByte = out.toByteArray();

        try {
            is.close();
        } catch (IOException e) { }

        return encodeByte;
    }
    public static RSAPublicKey loadPublicKey(InputStream is) throws Exception {
        return loadPublicKey(loadKey(is));
    }

    public static RSAPrivateKey loadPrivateKey(InputStream is) throws Exception{
        return loadPrivateKey(loadKey(is));
    }

    /**
     * Expects the DER bytes of an X.509 SubjectPublicKeyInfo; generatePublic throws
     * InvalidKeySpecException for other input, such as PEM text.
     */
    public static RSAPublicKey loadPublicKey(byte[] encodeByte) throws Exception{
        X509EncodedKeySpec spec = new X509EncodedKeySpec(encodeByte);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return (RSAPublicKey) keyFactory.generatePublic(spec);
    }

    public static RSAPrivateKey loadPrivateKey(byte[] encodeByte)
            throws Exception {
        // Expects the DER bytes of a PKCS#8 PrivateKeyInfo, decoded the same way as the public key
        // but with generatePrivate.
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(encodeByte);
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return (RSAPrivateKey) keyFactory.generatePrivate(spec);
    }

    /**
     * Decodes the key bytes on every call, so a caller encrypting many times can load the key once
     * and use the RSAPublicKey overload.
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        return encrypt(loadPublicKey(key), data);
    }

    public static byte[] encrypt(RSAPublicKey key, byte[] data) throws Exception {
        // A null key gets a plain Exception with a message instead of failing inside cipher.init.
        if (key == null) {
            throw new Exception("publicKey is empty");
        }
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // There is no chunking, so data must fit in one RSA block for this key size and padding,
        // or doFinal throws.
        return cipher.doFinal(data);
    }

    public static byte[] decrypt(RSAPrivateKey key, byte[] data) throws Exception{
        if (key == null) {
            throw new Exception("privateKey is empty");
        }
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(data);
    }
}
