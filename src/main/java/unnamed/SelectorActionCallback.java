package unnamed;

/**
 * Callback with one method for each way the action can end: dismiss, cancel or confirm.
 */
public interface SelectorActionCallback {

    void onDismiss();

    void onCancel();

    void onConfirm();
}
