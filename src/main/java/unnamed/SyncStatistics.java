package unnamed;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sync events for the statistics (EventTracker): how a sync run was started, how it ended and how
 * long it took, and the result of each book.
 */
public class SyncStatistics {
    public static final Map<String, Long> startTimes = new ConcurrentHashMap<String, Long>();

    public static void onSyncStart(String syncFrom) {
        startTimes.put(String.valueOf(syncFrom), SystemClock.elapsedRealtime());
    }

    public static void onSyncEnd(String syncFrom, boolean success) {
        Long start = startTimes.remove(String.valueOf(syncFrom));
        long cost = start == null ? 0 : SystemClock.elapsedRealtime() - start;
        EventTracker.INSTANCE.logEvent("同步_完成", custom(syncFrom, success, "cost", cost));
    }

    /** One book's result; status is its combined client and server sync status. */
    public static void report(String syncFrom, int status, boolean success) {
        EventTracker.INSTANCE.logEvent("同步_账本", custom(syncFrom, success, "status", status));
    }

    public static String custom(String syncFrom, boolean success, String key, long value) {
        JSONObject json = new JSONObject();
        try {
            json.put("from", syncFrom);
            json.put("success", success);
            json.put(key, value);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
