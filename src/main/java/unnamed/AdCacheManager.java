/*
 * Throttles a recommendation ad by keeping, per account, a usage record of the last trigger time,
 * today's trigger count, a minimum interval and a daily maximum, stored as JSON in preferences.
 * getCache keeps one shared record under the class lock but reloads storage on every call, so
 * values written elsewhere take over. shouldTrigger reads the limits, recordTrigger counts a
 * trigger and applyConfig copies remote limits in, each writing back through saveCache. With no
 * account signed in the common preferences are used; a signed-in account uses its own preferences,
 * keyed by account name.
 */
package unnamed;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

public final class AdCacheManager {
    public static final String TAG;
    
    public static UsageRecord cacheInstance;

    public static boolean isEnabled() {
        return true;
    }

    public static boolean isNotLoggedIn() {
        return !AccountManager.hasUserAccount();
    }

    public static boolean isLoggedIn() {
        return AccountManager.hasUserAccount();
    }

    @NonNull
    public static UsageRecord refreshIfChanged(@NonNull UsageRecord cache) {
        UsageRecord newCache = AdCacheManager.loadCache();
        // Only hash codes are compared: a reloaded record with a different hash replaces the
        // cached one, while an equal hash keeps the cached object in place.
        return newCache.hashCode() != cache.hashCode() ? newCache : cache;
    }

    public static UsageRecord loadCache() {
        UsageRecord record = null;
        String userId = AccountManager.getAccountName();
        String json;
        if (TextUtils.isEmpty(userId)) {
            json = CommonPreferences.getPrecisionAdConfig();
        } else {
            json = AccountInfoPrefs.getPrecisionAdConfig(userId);
        }
        // Empty or unparseable JSON leaves record null, so the fallback below applies instead of
        // an exception reaching the caller.
        try {
            if (!TextUtils.isEmpty(json)) {
                record = JsonUtils3.fromJsonClass( UsageRecord.class, json);
            }
        } catch (Exception e) {
            record = null;
        }

        if (record == null) {
            if (TextUtils.isEmpty(userId)) {
                // The empty value matters: saveCache picks storage by getValue, so this default
                // record is written back to the common preferences.
                record = new UsageRecord("_default_account", "");
            } else {
                record = new UsageRecord(userId, userId);
            }
        }
        return record;
    }

    @NonNull
    public static UsageRecord getCache() {
        UsageRecord usageRecord;
        synchronized (AdCacheManager.class) {
            // The first call loads storage twice, once in initCache and once in refreshIfChanged;
            // Java monitors are reentrant, so initCache's own synchronized block does not deadlock
            // here.
            if (cacheInstance == null) {
                initCache();
            }
            usageRecord = refreshIfChanged(cacheInstance);
            cacheInstance = usageRecord;
        }
        return usageRecord;
    }

    @Nullable
    public static String getTriggerCacheKey() {
        return getCache().getKey() + "action_trigger_cache";
    }

    public static String getTriggerHistoryKey() {
        return "trigger_completed_history_cache_key";
    }

    public static void recordTrigger() {
        UsageRecord record = getCache();
        // The count field stores the trigger time in milliseconds and the end-time field stores
        // today's number of triggers, the same fields shouldTrigger reads back.
        record.setCount(System.currentTimeMillis());
        record.setEndTime(record.getEndTime() + 1);
        saveCache(record);
    }

    public static boolean shouldTrigger() {
        long currentTime;
        UsageRecord record = getCache();
        long lastTriggerTime = record.getCount();
        long triggerCount = record.getEndTime();
        long minInterval = record.getStartTime();

        // Too soon when the gap since the last trigger is positive and under the interval: an
        // interval of 1,800,000 ms and a trigger 600,000 ms ago gives false. A negative gap, from
        // a clock set back, skips this check.
        if ((currentTime = System.currentTimeMillis() - lastTriggerTime) < minInterval && currentTime > 0) {
            return false;
        }
        // The daily count goes back to 0 once the last trigger falls on an earlier day; a count
        // already at 0 skips the write.
        if (!DateUtils.isToday(lastTriggerTime) && triggerCount != 0) {
            triggerCount = 0;
            record.setEndTime(0L);
            saveCache(record);
        }
        // The daily maximum lives in the bytes field; a maximum of 0 never allows a trigger.
        return triggerCount < record.getBytes();
    }

    public static void initCache() {
        UsageRecord record = loadCache();
        synchronized (AdCacheManager.class) {
            cacheInstance = record;
        }
    }

    public static void saveCache(UsageRecord record) {
        if (record == null) {
            return;
        }
        // The record's value, not the currently signed-in account, decides where it is saved,
        // matching the account name loadCache gave it.
        String account = record.getValue();
        try {
            String json = JsonUtils3.toJsonString(record);
            if (TextUtils.isEmpty(json)) {
                return;
            }
            if (TextUtils.isEmpty(account)) {
                CommonPreferences.setPrecisionAdConfig(json);
            } else {
                AccountInfoPrefs.setPrecisionAdConfig(account, json);
            }
        } catch (JSONException e) {
            LogHelper.logCaught( "广告", "platform", TAG, e);
        } catch (Exception e) {
            LogHelper.logCaught( "广告", "platform", TAG, e);
        }
    }

    public static void applyConfig(RecommendAdConfig remoteConfig) {
        if (remoteConfig == null) {
            return;
        }

        UsageRecord usageRecord = getCache();
        usageRecord.setBytes(remoteConfig.getRecommendTodayAdShowMax());
        // The interval arrives in minutes and is kept in milliseconds: 5 becomes 300,000.
        usageRecord.setStartTime(remoteConfig.getRecommendTodayAdInterval() * 60L * 1000L);
        saveCache(usageRecord);
    }

    static {
        TAG = "c62";
    }
}
