package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Timestamps that keep once-per-period actions (view events, share sync) from repeating; 0 until
 * first set.
 */
public class ThrottlePrefs {

    public static SharedPreferences prefs() {
        return BaseApplication.application.getSharedPreferences("throttle_prefs", Context.MODE_PRIVATE);
    }

    public static long getLastViewPeriod() {
        return prefs().getLong("last_view_period", 0);
    }

    public static void setLastViewPeriod(long period) {
        prefs().edit().putLong("last_view_period", period).apply();
    }

    public static long getLastShareSyncTime() {
        return prefs().getLong("last_share_sync_time", 0);
    }

    public static void setLastShareSyncTime(long time) {
        prefs().edit().putLong("last_share_sync_time", time).apply();
    }
}
