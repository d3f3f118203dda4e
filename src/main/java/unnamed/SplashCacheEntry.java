/*
 * Mutable holder that pairs a resource URL with its cache file and two status flags, tied to a
 * fixed ResourceSeed owner.
 */
package unnamed;

import com.ixterio.android.splash.ResourceSeed;

import java.io.File;

public class SplashCacheEntry {
    public String url;
    public File cacheFile;
    public boolean isReady;
    public boolean isCached;
    public final ResourceSeed owner;
    public SplashCacheEntry(ResourceSeed owner) {
        this.owner = owner;
    }
}
