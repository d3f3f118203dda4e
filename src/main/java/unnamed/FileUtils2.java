/*
 * File helpers: hex-encode bytes, delete a path recursively, compute a file's MD5 as lowercase
 * hex, and turn a path into a file URI string. md5 streams the file through MessageDigest in
 * 4096-byte chunks and formats the digest with toHex.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileUtils2 {

    public static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (data != null && data.length > 0) {
            for (int i = 0; i < data.length; i++) {
                // Masking gives 0..255, and single digits are zero-padded, so the byte 0x0A
                // becomes "0a" and -1 becomes "ff".
                String hex = Integer.toHexString(data[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        }
        return null;
    }

    public static void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] files = file.listFiles();
        // The directory itself is deleted after its children are removed, or when its listing
        // fails.
        if (files != null) {
            for (File subfile : files) {
                if (subfile.isFile()) {
                    subfile.delete();
                } else {
                    deleteRecursively(subfile.getAbsolutePath());
                }
            }
        }
        file.delete();
    }

    public static String md5(File file) {
        // A missing path or a directory returns null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[4096];
        FileInputStream fin = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            fin = new FileInputStream(file);
            while (true) {
                int len = fin.read(buffer);
                if (len < 0) {
                    break;
                }
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            StreamUtils.closeQuietly(fin);
        }
    }

    public static String fileToUri(String filePath) {
        return Uri.fromFile(new File(filePath)).toString();
    }
}
