/*
 * Static helpers for the image code: 64-bit hashing and hex text for keys, file copying and
 * creation, size formatting, screen size and cache directory lookup, and finding an ImageView's
 * Activity or a resource's URI. Several helpers read the application context from
 * BitmapCache2.getContext(). toHexString and parseHexLong are inverses over 16 lowercase hex
 * characters. The screen size is computed once, then shared through a volatile field.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

public class BitmapUtils {
    /**
     * Lowercase only. parseHexDigit accepts the same 16 characters, so toHexString output parses
     * back.
     */
    public static final char[] hexDigits = "0123456789abcdef".toCharArray();
    /**
     * Null until the first lookup. It is volatile so the unlocked read in getScreenSize sees a
     * fully built Point.
     */
    public static volatile Point screenSize;

    /**
     * Only '0'-'9' and lowercase 'a'-'f' are accepted. An uppercase digit such as 'A' throws
     * NumberFormatException.
     */
    public static int parseHexDigit(byte c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        } else if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        throw new NumberFormatException("invalid hex number");
    }

    /**
     * A failure while closing is swallowed, so this can run in a finally block without replacing
     * the exception that is already propagating.
     */
    public static void closeQuietly(Closeable closeable){
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns true only after the whole stream is copied. Returns false when source is not a
     * regular file or target cannot be created. FileOutputStream truncates an existing target.
     * Read or write errors propagate as IOException after both streams are closed.
     */
    public static boolean copyFile(File source,File target) throws IOException{
        // 判断 source != null && source Existed
        if (source != null && source.isFile()) {
            // 判断 target != null && target doesn't exist. 则创建 target
            if(BitmapUtils.ensureFileExists(target)){
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = new FileInputStream(source);
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[4096];
                    int length;
                    // read on a non-empty buffer returns -1 at end of stream, which ends the loop.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }

                    return true;
                } finally {
                    BitmapUtils.closeQuietly(in);
                    BitmapUtils.closeQuietly(out);
                }
            }
        }
        return false;
    }

    /**
     * A display size is kept only if both sides are positive, and any exception is swallowed. If
     * no valid size was ever stored, 1080x1920 is used, so screenSize is non-null when this
     * returns. A value stored earlier survives a failed lookup.
     */
    public static void initScreenSize() {
        try {
            WindowManager windowManager = (WindowManager) BitmapCache2.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                if (point.x > 0 && point.y > 0) {
                    screenSize = point;
                }
            }
        }catch (Exception e){
        }
        if(screenSize == null){
            screenSize = new Point(1080,1920);
        }
    }

    /**
     * Uses 1024-based units. G and M show one truncated decimal, from dividing the remainder by
     * about a tenth of the unit. For example, 1610612736 gives 1 and 536870912 / 107374182 = 5, so
     * the result is "1.5G". 1536 gives "1k" with no decimal. Negative sizes land in the B branch.
     */
    public static String formatSize(long size) {
        if (size >= 0x40000000) {
            return Integer.toString((int) (size >> 30)) + "." + ((size & 0x3FFFFFFF) / 107374182) + "G";
        } else if (size >= 0x100000) {
            return Integer.toString((int) (size >> 20)) + "." + ((size & 0xFFFFF) / 104857) + "M";
        } else if (size >= 1024) {
            return Long.toString(size >> 10) + "k";
        } else {
            return Long.toString(size) + "B";
        }
    }

    /**
     * Reports the memory allocated for the bitmap, which can exceed its current pixel data when
     * that memory was reused. Returns 0 for null.
     */
    public static int getBitmapBytes(Bitmap bitmap) {
        if (bitmap != null) {
            return bitmap.getAllocationByteCount();
        }
        return 0;
    }

    /**
     * When getCacheDir returns null, the conventional internal cache path is built from the
     * package name.
     */
    public static String getCacheDirPath() {
        File file = BitmapCache2.getContext().getCacheDir();
        if (file != null) {
            return file.getPath();
        } else {
            return "/data/data/" + BitmapCache2.getContext().getPackageName() + "/cache";
        }
    }

    /**
     * Double-checked locking. The outer check skips the lock once the size is set, and the inner
     * check stops two threads from both running initScreenSize.
     */
    public static Point getScreenSize() {
        if (screenSize == null) {
            synchronized (BitmapUtils.class) {
                if (screenSize == null) {
                    initScreenSize();
                }
            }
        }
        return screenSize;
    }

    /**
     * Null or empty strings hash to 0. Bytes come from the platform default charset, so the result
     * depends on that charset.
     */
    public static long hashString(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0;
        }
        byte[] arr = s.getBytes();
        return hashBytes(arr, arr.length);
    }

    // MurmurHash64A-style hash over the first len bytes, reading 8-byte blocks big-endian
    public static long hashBytes(byte[] arr, int len) {
        // Only the first len bytes are hashed, so len must not exceed arr.length. The empty check
        // tests the array rather than len, so len 0 on a non-empty array still runs the
        // finalization on the seed.
        if (arr == null || arr.length == 0) {
            return 0;
        }

        final long m = 0xc6a4a7935bd1e995L;
        final int r = 47;

        long h = (len * m) ^ 0xe17a1465L;

        // Rounds len down to a multiple of 8. For example, 11 gives 8: one full block plus 3 tail
        // bytes.
        int len_8 = len & ~7;

        for (int i = 0; i < len_8; i += 8) {
            // Each block is read big-endian, with arr[i] as the most significant byte. The & 0xFF
            // masks keep negative bytes from sign-extending.
            long k = arr[i + 0] & 0xFF;
            k = k << 8;
            k = k | (arr[i + 1] & 0xFF);
            k = k << 8;
            k = k | (arr[i + 2] & 0xFF);
            k = k << 8;
            k = k | (arr[i + 3] & 0xFF);
            k = k << 8;
            k = k | (arr[i + 4] & 0xFF);
            k = k << 8;
            k = k | (arr[i + 5] & 0xFF);
            k = k << 8;
            k = k | (arr[i + 6] & 0xFF);
            k = k << 8;
            k = k | (arr[i + 7] & 0xFF);

            k *= m;
            k ^= k >>> r;
            k *= m;

            h ^= k;
            h *= m;
        }

        // The cases fall through on purpose. With 3 leftover bytes, case 3 XORs arr[len_8 + 2] <<
        // 16, then cases 2 and 1 add the other two bytes and multiply once.
        switch (len & 7) {
            case 7:
                h ^= (long) (arr[len_8 + 6] & 0xFF) << 48;
            case 6:
                h ^= (long) (arr[len_8 + 5] & 0xFF) << 40;
            case 5:
                h ^= (long) (arr[len_8 + 4] & 0xFF) << 32;
            case 4:
                h ^= (long) (arr[len_8 + 3] & 0xFF) << 24;
            case 3:
                h ^= (long) (arr[len_8 + 2] & 0xFF) << 16;
            case 2:
                h ^= (long) (arr[len_8 + 1] & 0xFF) << 8;
            case 1:
                h ^= (long) (arr[len_8] & 0xFF);
                h *= m;
        }

        // The final shift-multiply-shift mixes the high bits into the low ones.
        h ^= h >>> r;
        h *= m;
        h ^= h >>> r;

        return h;
    }

    /**
     * Needs exactly 16 characters, each pair giving one byte with the most significant pair first.
     * For example, "000000000000001a" gives 26. A wrong length or any uppercase digit throws
     * NumberFormatException.
     */
    public static long parseHexLong(String str) {
        byte[] arr = str.getBytes();
        if (arr.length != 16) {
            throw new NumberFormatException("invalid long");
        }
        long value = 0;
        int c1, c2;
        for (int i = 0; i < 8; i++) {
            c1 = i << 1;
            c2 = c1 + 1;
            value = (value << 8) | ((parseHexDigit(arr[c1]) << 4) | parseHexDigit(arr[c2]));
        }
        return value;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Each dimension must be positive pixels or WRAP_CONTENT. MATCH_PARENT or 0 in either one
     * fails.
     */
    public static boolean isValidLayoutParams(ViewGroup.LayoutParams params) {
        return params != null
                && (params.width > 0 || params.width == ViewGroup.LayoutParams.WRAP_CONTENT)
                && (params.height > 0 || params.height == ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Fills from the last pair backwards. i = 7 writes the lowest byte into positions 14-15, then
     * the unsigned shift brings the next byte down. The output is always 16 characters: 26 gives
     * "000000000000001a" and -1 gives "ffffffffffffffff".
     */
    public static String toHexString(long value) {
        char[] arr = new char[16];
        int c;
        for (int i = 7; i >= 0; i --) {
            c = i << 1;
            arr[c] = hexDigits[(int) (value & 0xF0) >> 4];
            arr[c + 1] = hexDigits[(int) (value & 0xF)];
            value >>>= 8;
        }
        return new String(arr);
    }

    /**
     * Returns true if the path is already a regular file or was just created along with any
     * missing parent directories. Returns false for null, for a path with no parent, or when
     * creation fails, such as when a directory already sits at the path. IOException from
     * createNewFile propagates.
     */
    public static boolean ensureFileExists(File file) throws IOException {
        if (file == null) {
            return false;
        }
        if (file.isFile()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null
                && (parent.isDirectory() || parent.mkdirs())
                && file.createNewFile()) {
            return true;
        }
        return false;
    }

    // 获取 imageView 所属的 Activity ，有可能为空
    @Nullable
    public static Activity getActivity(ImageView imageView) {
        // Checks in order: the view's own context, then one level of wrapper base context, then
        // the root view's context. Wrappers nested deeper than one level are not unwrapped.
        Context context = imageView.getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if(context instanceof ContextWrapper){
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if((contextWrapper).getBaseContext() instanceof Activity){
                return (Activity) contextWrapper.getBaseContext();
            }
        }
        Context rootViewContext = imageView.getRootView().getContext();
        if(rootViewContext instanceof Activity){
            return (Activity) rootViewContext;
        }
        return null;
    }

    @NonNull
    public static String getResourceUri(int resourceId) {
        if (resourceId != 0) {
            try {
                Resources resources =  BitmapCache2.getContext().getResources();
                return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                        + resources.getResourcePackageName(resourceId)
                        + '/' + resources.getResourceTypeName(resourceId)
                        + '/' + resources.getResourceEntryName(resourceId);
            } catch (Exception e) {
                DelegatingLogger.getInstance().logError("Utils", e);
            }
        }
        return "";
    }
}
