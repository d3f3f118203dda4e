package unnamed;

import android.text.TextUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 客户端使用的AES加密工具，只提供加密功能。
 */
public class AesUtils {
    /**
     * 加密算法
     */
    private static final String ALGORITHM = "AES";
    /**
     * 字符编码
     */
    private static final String CHARSET = "UTF-8";


    /**
     * 使用AES加密算法加密如下字符串
     *
     * @param plain 需要加密的原文
     * @param key   密码 {@code String}类型
     * @return 加密后的十六进制字符串密文
     * @throws Exception 各种合法化失败
     */
    public static String encrypt(String plain, String key) throws Exception {
        if (TextUtils.isEmpty(plain)) {
            new StringBuilder("plainText is empty,").append(plain);
            return "";
        }
        return toHex(encryptBytes(plain.getBytes(CHARSET), key));
    }


    /**
     * 使用AES加密算法加密如下字节
     * @param src 需要加密的明文
     * @param password 密码 {@link java.lang.String}
     * @return 密文字节
     * @throws Exception 各种合法化失败
     */
    public static byte[] encryptBytes(byte[] src, String password) throws Exception {

        SecretKeySpec keySpec = new SecretKeySpec(getKeyBytes(password), ALGORITHM);
        Cipher cipher = null;

        cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);

        return cipher.doFinal(src);
    }

    /**
     * 返回密码前16位字符的字节，密码至少需16位
     *
     * @param keyStr 至少16位的字符串
     * @return 密钥字节数组
     * @throws Exception 合法化失败
     */
    public static byte[] getKeyBytes(String keyStr) throws Exception {
        if (keyStr.length() < 16) {
            throw new Exception("");
        }
        byte[] keyBArray = keyStr.substring(0, 16).getBytes(CHARSET);
        return keyBArray;
    }


    /**
     * 将二进制字节数据转为十六进制字符串表示
     *
     * @param b 二进制字节数据
     * @return 十六进制字符串
     */
    public static String toHex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 3);
        for (int i = 0; i < b.length; i++) {
            int bit = b[i] & 0x0FF;
            if (bit < 0x10) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(bit));
        }
        return sb.toString();
    }

}
