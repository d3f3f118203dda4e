package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Record images held in memory, bounded by their byte count (an eighth of the heap, the share Android's guide on
 * caching bitmaps gives a memory cache); the least recently used go first.
 */
public class LruBitmapCache extends LruCache<Long, Bitmap> {
    private static final LruBitmapCache INSTANCE = new LruBitmapCache((int) (Runtime.getRuntime().maxMemory() / 8));

    public LruBitmapCache(int maxBytes) {
        super(maxBytes);
    }

    public static LruBitmapCache getInstance() {
        return INSTANCE;
    }

    @Override
    protected int sizeOf(Long key, Bitmap value) {
        return value.getByteCount();
    }

    public void clearAll() {
        evictAll();
    }

    /** Evicts the least recently used images until the cache holds percent % of its present size. */
    public void trimToPercent(int percent) {
        trimToSize((int) ((long) size() * percent / 100));
    }
}
