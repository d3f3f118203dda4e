package unnamed;

/**
 * Whether the current push token has been synced to the server and bound to the account.
 */
public class PushStatus {

    public static void setTokenSynced(boolean synced) {
        AppPreferences.saveBoolean("push_token_synced", synced);
    }

    public static void setTokenBound(boolean bound) {
        AppPreferences.saveBoolean("push_token_bound", bound);
    }
}
