/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the result as Base64.
 * createKey turns the key string's bytes into the AES key, and any failure gives an empty string
 * rather than an exception.
 */
package unnamed;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {

    /**
     * AES/CBC加密，密钥同时用作IV
     *
     * @param key
     *            密钥
     * @param clearText
     *            明文
     * @return Base64编码的密文，失败时为空字符串
     */
    public static String encrypt(String key, String clearText) {
        byte[] encrypted = null;
        try {
            Key secretKey = createKey(key);
            Cipher enCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // CBC needs a 16-byte IV, so only keys whose default-charset bytes number exactly 16
            // get past init; any other length ends in the catch and the empty result.
            IvParameterSpec iv = new IvParameterSpec(key.getBytes());
            enCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);// 设置为加密模式
            encrypted = enCipher.doFinal(clearText.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (encrypted == null) {
            encrypted = new byte[0];
        }
        // Base64.DEFAULT breaks long output into lines and ends it with a newline; trim removes
        // only the outer whitespace, so long ciphertexts keep their inner line breaks.
        return new String(Base64.encode(encrypted, Base64.DEFAULT)).trim();
    }

    public static Key createKey(String key) throws Exception {
        try {
            return new SecretKeySpec(key.getBytes(), "AES");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
