/*
 * Computes the MD5 digest of a byte array and renders it as 32 lowercase hex characters.
 */
package unnamed;

import java.security.MessageDigest;

public final class Md5Util {

    /**
     * 使用16进制表述的字符
     */
    public static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 对字节数组进行md5，并返回32个字符的16进制的md5签名
     *
     * @param buf 字节缓冲区
     */
    public static String md5Hex(byte[] buf) {
        String md5Str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buf);
            byte[] digest = md5.digest();
            char[] cs = new char[32];
            int index = 0;

            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                // High nibble first: byte 0xA7 (-89) sign-extends, shifts and masks to 0xA, then
                // 7, so "a7" is written and the index stays within 0..15.
                cs[index++] = HEX_DIGITS[(b >>> 4) & 0x0F];
                cs[index++] = HEX_DIGITS[b & 0x0F];
            }

            md5Str = new String(cs);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5Str;
    }

}
