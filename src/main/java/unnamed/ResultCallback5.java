package unnamed;

/**
 * Extends BaseView with notifications for data, status changes and completion.
 */
public interface ResultCallback5 extends BaseView<Object> {

    void onData(SelectionManager selectionManager);

    void onStatusChanged(int retCode, String retMsg, boolean isFinish);

    void onComplete();
}
