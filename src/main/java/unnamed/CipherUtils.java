/*
 * String and byte helpers that wrap AESEncryptUtil for several encryption variants, plus SHA-1
 * hashing and random-string generation. Most encrypt methods start from the input and return it,
 * or its trimmed form, when the library throws; encryptWithRandomPrefix returns null instead, and
 * decrypt and decryptBytes return null on failure. encryptWrapped, isWrapped and decryptTrimmed
 * share the five-character marks, and the key-pair builders draw a fresh key from randomString on
 * each call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.beltezo.util.AESEncryptUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class CipherUtils {

    /**
     * Result of the key-pair builders: the value encrypted under a random key, and that key
     * encrypted in turn; a field stays null if its step threw.
     */
    public static class EncryptedPair {
        public String encryptedKey;
        public String encryptedValue;
    }

    private static final String RANDOM_CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final String PREFIX_MARK = "@@@@@";

    private static final String SUFFIX_MARK = "*****";

    public static String encrypt(String original) {
        String ret = original;
        try {
            // Selector 2 is passed to the library as is; on any exception the plaintext itself is
            // returned.
            ret = AESEncryptUtil.encryptStrByAES(original, 2);
        } catch (Exception e) {
        }

        return ret;
    }

    public static String encryptDefault(String original) {
        String ret = original;
        try {
            ret = AESEncryptUtil.encryptStrByAES(original, 0);
        } catch (Exception e) {
        }

        return ret;
    }

    public static String encryptWithKey(String original, String key) {
        String ret = original;
        // Null or empty input comes back unchanged; otherwise the text is trimmed first, so a
        // failure returns the trimmed plaintext.
        if (original == null || original.length() == 0) {
            return ret;
        }
        original = original.trim();
        ret = original;
        try {
            ret = AESEncryptUtil.encryptStrByAES(original, key);
        } catch (Exception e) {
        }

        return ret;
    }
    
    public static String encryptWithRandomPrefix(String original) {
        // The 16-character prefix doubles as the CBC IV and is prepended to the ciphertext, so the
        // first 16 characters of the result are the IV; a failure yields null.
        String prefix = randomAlphaNumeric(16);
        String ret = null;
        try {
            ret = prefix + AESEncryptUtil.encryptStrByAESCBCWidthIv(original, prefix);
        } catch (Exception e) {
        }
        
        return ret;
    }
    
    public static String encryptCbc(String original, String iv) {
        String ret = original;
        try {
            ret = AESEncryptUtil.encryptStrByAESCBCWidthIv(original, iv);
        } catch (Exception e) {
        }

        return ret;
    }
    
    public static String encryptWrapped(String original) {
        // Trims without a null check, so original must be non-null; the marks are added only after
        // encryption succeeds, so a failure returns unmarked trimmed plaintext that isWrapped
        // rejects.
        original = original.trim();
        String ret = original;
        try {
            ret = AESEncryptUtil.encryptStrByAES(original, 0);
            ret = PREFIX_MARK + ret + SUFFIX_MARK;
        } catch (Exception e) {
        }

        return ret;
    }
    
    public static boolean isWrapped(String value) {
        return !TextUtils.isEmpty(value) && value.startsWith(PREFIX_MARK) && value.endsWith(SUFFIX_MARK);
    }

    public static byte[] decryptBytes(byte[] content, String key) {
        byte[] ret = content;
        if (content != null && content.length != 0) {
            try {
                ret = AESEncryptUtil.decryptAes(content, key);
            } catch (Exception e) {
                ret = null;
            }
        }
        
        return ret;
    }
    
    public static String decrypt(String content) {
        String ret = content;
        if (content != null && content.length() != 0) {
            try {
                ret = AESEncryptUtil.decryptAESStr(content, 0);
            } catch (Exception e) {
                ret = null;
            }
        }
        return ret;
    }

    public static String decryptTrimmed(String value) {
        int len = value.length();
        // Strips five characters from each end, the length of each mark, whenever the value is
        // longer than 10; values of 10 or fewer characters come back unchanged, a failed
        // decryption returns the stripped text, and value must be non-null.
        if (len > 10) {
            value = value.substring(5, len - 5);
            try {
                value = AESEncryptUtil.decryptAESStr(value, 0);
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static String sha1Hash(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        value = value.trim();
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.update(value.getBytes());

            byte[] byteArray = sha1.digest();
            StringBuffer buffer = new StringBuffer();
            // Each digest byte is appended as its signed decimal number, so bytes -1 and 16 give
            // "-116" and the result length varies; a missing SHA-1 provider returns the trimmed
            // input.
            for (int i = 0; i < byteArray.length; i++) {
                buffer.append(byteArray[i]);
            }
            return buffer.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * value进行AES，key进行AES
     */
    public static EncryptedPair createEncryptedPair(String value) {
        EncryptedPair encryptedPair = new EncryptedPair();
        String key = randomString(16);
        try {
            encryptedPair.encryptedValue = AESEncryptUtil.encryptStrByAES(value, key);
            // The random key is itself encrypted with selector 0; createEncryptedPairAlt differs
            // only in using selector 1.
            encryptedPair.encryptedKey = AESEncryptUtil.encryptStrByAES(key, 0);
        } catch (Exception e) {
            // Ignore
        }
        return encryptedPair;
    }

    /**
     * value进行AES，key进行另一套AES
     */
    public static EncryptedPair createEncryptedPairAlt(String value) {
        EncryptedPair encryptedPair = new EncryptedPair();
        String key = randomString(16);
        try {
            encryptedPair.encryptedValue = AESEncryptUtil.encryptStrByAES(value, key);
            encryptedPair.encryptedKey = AESEncryptUtil.encryptStrByAES(key, 1);
        } catch (Exception e) {
            // Ignore
        }
        return encryptedPair;
    }

    public static String randomAlphaNumeric(Integer num) {
        StringBuffer buf = new StringBuffer();
        Random r = new SecureRandom();
        for (Integer i = 0; i < num; i++) {
            // Each position draws a letter index a (0 to 25 uppercase from 'A', 26 to 51 lowercase
            // from 'a') and a digit b; an even b appends the letter and an odd b appends b itself,
            // so only digits 1, 3, 5, 7 and 9 appear. For example, a = 27 with b = 4 gives 'b'.
            int a = r.nextInt(52);
            int b = r.nextInt(10);
            char c = (char) ((a < 26 ? 65 : 97) + a % 26);
            if (b % 2 == 0) {
                buf.append(c);
            } else {
                buf.append(b);
            }
        }
        return buf.toString();
    }

    @SuppressLint("TrulyRandom")
	public static String randomString(int len) {
        StringBuilder s = new StringBuilder(len);
        Random r = new SecureRandom();
        for (int i = 0; i < len; i++) {
            s.append(RANDOM_CHARS.charAt(r.nextInt(62)));
        }
        return s.toString();
    }
}
