package unnamed;

/**
 * Answer of TransactionShareHelper.syncCheck: whether the book passed the checks (and its sync).
 */
public interface SyncCheckCallback {
    void onChecked(boolean success);
}
