package unnamed;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's bitmap cache, keyed by path or url: an LRU memory cache (an eighth of the heap) and, for
 * puts that ask for it, files in the options' directory (the app cache dir by default).
 */
public class BitmapCache2 {
    public static Context context;
    public static ImageCacheOptions options;
    public static final LruCache<String, Bitmap> memory =
            new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static void init(Application application, ImageCacheOptions cacheOptions) {
        context = application;
        options = cacheOptions;
    }

    public static Context getContext() {
        return context;
    }

    public static File diskFile(String key) {
        String dir = options != null && !TextUtils.isEmpty(options.directory) ? options.directory
                : new File(context.getCacheDir(), "bitmap").getPath();
        return new File(dir, Md5Util.md5Hex(key.getBytes()));
    }

    /**
     * Memory first, then the disk copy (which is put back into memory); null when neither holds it.
     */
    public static Bitmap get(String key) {
        if (key == null) return null;
        Bitmap bitmap = memory.get(key);
        if (bitmap == null && context != null) {
            File file = diskFile(key);
            if (file.isFile() && (bitmap = BitmapFactory.decodeFile(file.getPath())) != null) {
                memory.put(key, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * @param toDisk also write the bitmap to the disk cache (in the options' format, PNG by default)
     */
    public static void put(String key, Bitmap bitmap, boolean toDisk) {
        if (key == null || bitmap == null) return;
        memory.put(key, bitmap);
        if (toDisk && context != null) {
            File file = diskFile(key);
            file.getParentFile().mkdirs();
            Bitmap.CompressFormat format = options != null && options.compressFormat != null
                    ? options.compressFormat : Bitmap.CompressFormat.PNG;
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(format, 100, out);
            } catch (Exception e) {
                file.delete();
            }
        }
    }

    public static void put(String key, Bitmap bitmap) {
        put(key, bitmap, true);
    }

    /**
     * From TRIM_MEMORY_MODERATE up the memory cache is emptied; from UI_HIDDEN up it is halved.
     */
    public static void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            memory.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            memory.trimToSize(memory.maxSize() / 2);
        }
    }
}
