package com.beltezo.application;

import com.beltezo.util.AESEncryptUtil;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The built-in-key AES of AESEncryptUtil lives in a native library the JVM can't load (its class loader then fails),
 * so under Robolectric it is the JDK's AES with a test key per key flag (hex text, as the callers store it). The AES
 * under a given key (the bundled templates' databases, which the build encrypts so) is the JDK's AES with that key.
 */
@Implements(AESEncryptUtil.class)
public class ShadowAESEncryptUtil {
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String aesEncrypt(String text, int keyFlag) throws Exception {
        return HexFormat.of().formatHex(cipher(Cipher.ENCRYPT_MODE, keyFlag).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    @Implementation
    protected static String aesDecrypt(String text, int keyFlag) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, keyFlag).doFinal(HexFormat.of().parseHex(text)), StandardCharsets.UTF_8);
    }

    @Implementation
    protected static byte[] aesDecryptByte(byte[] data, String key) throws Exception {
        return cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
    }

    private static Cipher cipher(int mode, int keyFlag) throws Exception {
        return cipher(mode, String.format("test-key-flag-%02d", keyFlag));
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
