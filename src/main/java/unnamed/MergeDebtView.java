package unnamed;

/**
 * Notifications for data, status changes and completion (the merge-debts pages).
 */
public interface MergeDebtView {

    void onData(SelectionManager selectionManager);

    void onStatusChanged(int retCode, String retMsg, boolean isFinish);

    void onComplete();
}
