/*
 * Static access to long values in the PushPreferences preferences file, opened in
 * MODE_MULTI_PROCESS when the class loads. Every getter reads through readLong and every setter
 * writes through writeLong. One shared Editor is reused and committed after each write. Missing
 * keys read as 0, except the notify message id, which reads as -1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public class PushPreferenceStore {

    /**
     * Loaded on first access to the class, so BaseApplication.application has to exist by then.
     */
    public static final SharedPreferences preferences = BaseApplication.application.getSharedPreferences("PushPreferences", Context.MODE_MULTI_PROCESS);
    /**
     * One editor serves every write, so pending edits from other callers go out in the same
     * commit.
     */
    public static final SharedPreferences.Editor editor = preferences.edit();

    public static long getDayNewsLastSendNotificationId() {
        return readLong("day_news_last_send_notification_id", 0L);
    }

    public static long readLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public static long getNeedNotifyMsgId() {
        // -1 when never stored, unlike the 0 defaults of the other readers.
        return readLong("key_need_notify_msg_id", -1);
    }

    /**
     * 亮屏后gprs接收推送的最后时间
     */
    public static long getScreenOnGprsGetMsgTime() {
        return readLong("key_screen_on_gprs_get_msg_time", 0);
    }

    /**
     * 亮屏后wifi接收推送的最后时间
     */
    public static long getScreenOnWifiGetMsgTime() {
        return readLong("key_screen_on_wifi_get_msg_time", 0);
    }

    public static long getSyncSignUpdateTokenDate() {
        return readLong("key_sync_sign_update_token_date", 0);
    }

    public static void writeLong(String key, long value) {
        editor.putLong(key, value);
        // commit writes synchronously and its boolean result is discarded.
        editor.commit();
    }

    public static void setDayNewsLastSendNotificationId(long id) {
        writeLong("day_news_last_send_notification_id", id);
    }

    /**
     * 需要进行通知的新消息id
     */
    public static void setNeedNotifyMsgId(long messageId) {
        writeLong("key_need_notify_msg_id", messageId);
    }

    /**
     * 亮屏后gprs接收推送的最后时间
     */
    public static void setScreenOnGprsGetMsgTime(long time) {
        writeLong("key_screen_on_gprs_get_msg_time", time);
    }

    /**
     * 亮屏后wifi接收推送的最后时间
     */
    public static void setScreenOnWifiGetMsgTime(long time) {
        writeLong("key_screen_on_wifi_get_msg_time", time);
    }

    public static void setSyncSignTokenFailUpdateDate(long time) {
        // Writes a key separate from key_sync_sign_update_token_date; no reader for it appears
        // here.
        writeLong("key_sync_sign_token_fail_update_date", time);
    }

    public static void setSyncSignUpdateTokenDate(long date) {
        writeLong("key_sync_sign_update_token_date", date);
    }

    public static void setLastSignTime(long time) {
        writeLong("last_sign_time", time);
    }

}
