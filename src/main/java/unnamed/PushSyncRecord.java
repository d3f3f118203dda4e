package unnamed;

/**
 * When the push token was last synced to the server (0: not since the token changed).
 */
public class PushSyncRecord {

    public static void setSyncTime(long time) {
        AppPreferences.saveLong("push_token_sync_time", time);
    }
}
