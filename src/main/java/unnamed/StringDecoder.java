/*
 * Decrypts strings through one shared StringFogImpl, always using the same fixed key.
 */
package unnamed;

import com.wangmai.appsdkdex.crypt.StringFogImpl;

public final class StringDecoder {
    private static final String KEY = "WM";
    public static final StringFogImpl stringFog = new StringFogImpl();


    /**
     * 用于解密被加密过的字符串
     */
    public static String decryptString(String str){
        return stringFog.decrypt(str,KEY);
    }
}
