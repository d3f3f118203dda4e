/*
 * Keeps record images in two caches. getBitmap checks LruBitmapCache first and falls back to
 * BitmapCache, and putBitmap chooses one of them with the memCache flag. trimCacheIfLowMemory
 * estimates the heap still available and shrinks or clears LruBitmapCache when it runs low.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 记录图片内存缓存管理类
 */
public class ImageCacheManager {
    public static final long MAX_MEMORY = Runtime.getRuntime().maxMemory();
    public static final AtomicBoolean trimInProgress = new AtomicBoolean(false);

    /**
     * 当可用内存低于阈值时，清理部分缓存，非阻塞，避免并发重复清理
     */
    public static void trimCacheIfLowMemory() {
        // Only the thread that flips the flag runs the trim; concurrent callers return at once.
        if (trimInProgress.compareAndSet(false, true)) {
            Runtime runtime = Runtime.getRuntime();
            long allocated = runtime.totalMemory();
            long free = runtime.freeMemory();
            // Example: with a 256 MB maximum, 250 MB allocated and 1 MB free, 7 MB is available.
            // That is below 8 MB, so trimToPercent(40) runs; below 3 MB the whole cache would be
            // cleared.
            long available = MAX_MEMORY - allocated + free;
            if (available < 3L * 1024 * 1024) {
                LruBitmapCache.getInstance().clearAll();
            } else if (available < 8L * 1024 * 1024) {
                LruBitmapCache.getInstance().trimToPercent(40);
            }
            trimInProgress.set(false);
        }
    }

    /**
     * 取记录图片
     */
    public static Bitmap getBitmap(Long imageId) {
        Bitmap image = LruBitmapCache.getInstance().get(imageId);
        if (image == null) {
            image = BitmapCache.getInstance().get(imageId);
        }
        return image;
    }

    /**
     * 缓存记录图片
     *
     * @param memCache 是否只缓存到内存中
     */
    public static void putBitmap(Long id, Bitmap bitmap, boolean memCache) {
        if (memCache) {
            BitmapCache.getInstance().put(id, bitmap);
        } else {
            LruBitmapCache.getInstance().put(id, bitmap);
        }
    }
}
