package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text and of bytes, on one line (no wrapping). decode gives null for text that
 * is not Base64.
 */
public class Base64Utils {

    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        return com.ixterio.android.extensions.encrypt.Base64.encode(text);
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Base64.decode(text, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * URL- and file-name-safe form, without padding, for names built from user text.
     */
    public static String encodeUrlSafe(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
