package unnamed;

/**
 * Turns plain text and a password into an encrypted string.
 */
public interface Encryptor {

    /**
     * 加密
     * @param plainText 明文
     * @param password 密码
     * @return 加密后的字符串
     */
    String encrypt(String plainText, String password);
}
