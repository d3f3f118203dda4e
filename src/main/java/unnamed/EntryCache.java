/*
 * Process-wide least-recently-used cache of compositions keyed by string. It holds at most 20
 * entries, and adding one more evicts the least recently used.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;
import androidx.collection.LruCache;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class EntryCache {
    public static final EntryCache instance = new EntryCache();
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    @VisibleForTesting
    public EntryCache() {
    }

    public static EntryCache getInstance() {
        return instance;
    }

    @Nullable
    public LottieComposition getEntry(@Nullable String cacheKey) {
        // A null key means the entry is not cached; returning early avoids the exception LruCache
        // raises for null keys, and putEntry does the same.
        if (cacheKey == null) {
            return null;
        }
        return this.cache.get(cacheKey);
    }

    public void putEntry(@Nullable String cacheKey, LottieComposition entry) {
        if (cacheKey == null) {
            return;
        }
        this.cache.put(cacheKey, entry);
    }
}
