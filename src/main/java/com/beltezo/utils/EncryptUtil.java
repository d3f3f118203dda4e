package com.beltezo.utils;

import unnamed.CipherUtils;

/**
 * The AES helpers under the name the account, preference and splash code call them by; the work
 * is done by CipherUtils.
 */
public class EncryptUtil extends CipherUtils {

    public static class EncryptPair {
        public String first;
        public String second;
    }

    /** The stored form of a security password, compared again by encryptWrapped. */
    public static String encryptPassword(String password) {
        return encryptWrapped(password);
    }

    public static String encryptStrByAES(String original) {
        return encryptDefault(original);
    }
}
