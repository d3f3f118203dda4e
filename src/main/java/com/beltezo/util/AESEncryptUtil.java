/*
 * Wraps native AES routines for strings and byte arrays behind public static methods that validate
 * input before the native call. Empty input is returned unchanged, and key-based methods require a
 * key of at least 16 characters and pass only its first 16 to native code. The int-flag variants
 * choose a key inside native code from one of the FLAG constants. String encryption results from
 * the flag and key variants are lowercased, while the CBC variants return the native result as is.
 */
package com.beltezo.util;

import android.text.TextUtils;

import com.beltezo.common.exception.InvalidArgumentException;

import unnamed.NativeLibLoader;

public class AESEncryptUtil {
    public static final int FLAG_CARDNIU_EMAIL_PWDKEY = 2;
    public static final int FLAG_DEFAULT_KEY = 0;
    public static final int FLAG_HUAWEI_PRO_AUTH_KEY = 3;
    public static final int FLAG_MY_CASH_NOW_KEY = 4;
    public static final int FLAG_NEW_DEFAULT_KEY = 1;
    private static final String TAG = "AESEncryptUtil";

    static {
        NativeLibLoader.checkDebug();
    }

    public static String decryptAESStr(String text, int keyFlag) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // Text under 32 characters is returned unchanged rather than sent to native decryption;
        // this variant does not trim.
        if (text.length() < 32) {
            return text;
        }
        return aesDecrypt(text, keyFlag);
    }

    public static String decryptAESStrByKey(String text, String key) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        // This length check comes before the key check, so short text with a missing or short key
        // is returned without throwing.
        if (text.length() < 32) {
            return text;
        }
        // Only trimmed text reaches native code, but the 32-character check above counted any
        // surrounding whitespace.
        String trimmed = text.trim();
        if (TextUtils.isEmpty(key) || key.length() < 16) {
            throw new Exception("The pwd length must be equal or greater than 16");
        }
        // A longer key is cut to its first 16 characters, e.g. a 20-character key uses characters
        // 0 to 15.
        return aesDecryptWithKey(trimmed, key.substring(0, 16));
    }

    /**
     * Null or empty data is returned as is; otherwise a key under 16 characters raises
     * InvalidArgumentException instead of the generic Exception the string methods throw.
     */
    public static byte[] decryptAes(byte[] data, String key) throws InvalidArgumentException {
        if (data == null || data.length == 0) {
            return data;
        }
        if (key == null || key.length() < 16) {
            throw new InvalidArgumentException("The pwd length must be equal or greater than 16");
        }
        return aesDecryptByte(data, key.substring(0, 16));
    }

    public static byte[] encryptAes(byte[] data, String key) throws InvalidArgumentException {
        if (data == null || data.length == 0) {
            return data;
        }
        if (key == null || key.length() < 16) {
            throw new InvalidArgumentException("The pwd length must be equal or greater than 16");
        }
        return aesEncryptByte(data, key.substring(0, 16));
    }

    /**
     * Encrypts with the key chosen by keyFlag and lowercases a non-empty result so output case is
     * consistent.
     */
    public static String encryptStrByAES(String text, int keyFlag) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            String encrypted = aesEncrypt(text, keyFlag);
            if (!TextUtils.isEmpty(encrypted)) {
                encrypted = encrypted.toLowerCase();
            }
            return encrypted;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Unlike the other string encryptors, the CBC result is not lowercased.
     */
    public static String encryptStrByAESCBC(String text) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return aesCbcEncrypt(text);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * The iv is passed to native code without any check here.
     */
    public static String encryptStrByAESCBCWidthIv(String text, String iv) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            return aesCbcEncryptWithIV(text, iv);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Trims the text, then encrypts with the first 16 key characters; a null, empty or shorter key
     * throws before any native call.
     */
    public static String encryptStrByAES(String text, String key) throws Exception {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        try {
            String trimmed = text.trim();
            if (!TextUtils.isEmpty(key) && key.length() >= 16) {
                String encrypted = aesEncryptWithKey(trimmed, key.substring(0, 16));
                if (!TextUtils.isEmpty(encrypted)) {
                    encrypted = encrypted.toLowerCase();
                }
                return encrypted;
            }
            throw new Exception("The pwd length must be equal or greater than 16");
        } catch (Exception e) {
            throw e;
        }
    }

    private static native String aesCbcEncrypt(String text);

    private static native String aesCbcEncryptWithIV(String text, String iv);

    private static native String aesDecrypt(String text, int keyFlag);

    private static native byte[] aesDecryptByte(byte[] data, String key);

    private static native String aesDecryptWithKey(String text, String key);

    private static native String aesEncrypt(String text, int keyFlag);

    private static native byte[] aesEncryptByte(byte[] data, String key);

    private static native String aesEncryptWithKey(String text, String key);
}
