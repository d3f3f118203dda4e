package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from ids to weakly held bitmaps. An entry disappears once its bitmap has been
 * collected and cleanUp runs.
 */
public class BitmapCache {
	public static final BitmapCache INSTANCE = new BitmapCache();
	public Map<Long, CacheEntry> cache = new HashMap<Long, CacheEntry>();
	public ReferenceQueue<Bitmap> referenceQueue = new ReferenceQueue<Bitmap>();

	public static BitmapCache getInstance() {
		return INSTANCE;
	}

	/** Drops every entry of the process-wide cache. */
	public static void clearCache() {
		synchronized (INSTANCE) {
			INSTANCE.cache.clear();
		}
	}

	/**
	 * get and put call this while holding the cache lock.
	 */
	public final void cleanUp() {
		CacheEntry ref = (CacheEntry) referenceQueue.poll();
		while (ref != null) {
			if (cache.get(CacheEntry.getKey(ref)) == ref) {
				cache.remove(CacheEntry.getKey(ref));
			}
			ref = (CacheEntry) referenceQueue.poll();
		}
	}

	/**
	 * Retrieve an item from the cache.
	 * 
	 * @param key
	 *          the key
	 * @return the cached value or null, if the object is no longer in the cache
	 */
	public synchronized Bitmap get(Long key) {
		cleanUp();
		Reference<Bitmap> ref = cache.get(key);
		if (ref != null) {
			// Can still return null when the bitmap was collected but its entry has not been
			// queued yet.
			return ref.get();
		} else {
			return null;
		}
	}

	/**
	 * Put an item in the cache.
	 * 
	 * @param key
	 *          the key
	 * @param value
	 *          the value
	 */
	public synchronized void put(Long key, Bitmap value) {
		// Null values are ignored and never stored.
		if (value == null) {
			return;
		}
		cleanUp();
		CacheEntry ref = cache.get(key);
		// An existing entry is never replaced. The first bitmap stored under a key stays until its
		// entry is removed by cleanUp.
		if (ref == null) {
			cache.put(key, new CacheEntry(key, value, referenceQueue));
		}
		// else, we've got a value already
	}

	/**
	 * The entry keeps its key so cleanUp can remove the map slot once the reference is queued.
	 */
	public static class CacheEntry extends WeakReference<Bitmap> {
		public final Long key;

		public CacheEntry(Long key, Bitmap value,
				ReferenceQueue<Bitmap> queue) {
			super(value, queue);
			this.key = key;
		}

		public static Long getKey(CacheEntry entry) {
			return entry.key;
		}

	}
}
