/*
 * Computes a polynomial hash over a byte array: each step multiplies by 1331 and adds the signed
 * byte, long overflow wraps, and the final mask clears the sign bit.
 */
package com.beltezo.helper;

/**
 * 签名验证辅助类
 */

public class CheckSignatureHelper {

    public static long computeSignatureHash(byte[] bytes, int length) {
        return polynomialHash(bytes, length);
    }

    /**
     * Example: bytes {1, 2} with length 2 give 1 * 1331 + 2 = 1333. A length larger than the array
     * throws.
     */
    public static long polynomialHash(byte[] bytes, int length) {
        long l = 0L;
        for (int i = 0; ; i++) {
            if (i >= length)
                return 9223372036854775807L & l;
            l = l * 1331L + bytes[i];
        }
    }
}
