package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as 32 lower-case hex characters: of a string's UTF-8 bytes (request signs, cache
 * keys) or of a file's content (uploads, database files).
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String digest(String text) {
        return Md5Util.md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(String text) {
        return digest(text);
    }

    public static String hash(String text) {
        return digest(text);
    }

    /** The MD5 of the file's content; null when it can't be read. */
    public static String computeMd5(File file) {
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return DigestUtils.INSTANCE.toHex(md5.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static String digestFile(File file) {
        return computeMd5(file);
    }
}
