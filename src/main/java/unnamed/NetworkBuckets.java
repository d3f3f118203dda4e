/*
 * Returns a newly constructed Android NetworkStats.Bucket.
 */
package unnamed;

import android.app.usage.NetworkStats;

public final class NetworkBuckets {
    public static NetworkStats.Bucket createBucket() {
        return new NetworkStats.Bucket();
    }
}
