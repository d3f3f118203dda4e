/*
 * Callback that receives an ItemInfo result with a finished flag, or a cancellation.
 */
package unnamed;

public interface ActionCallback {

    void onResult(ItemInfo processInfo, boolean isFinished);

    void onCancel();
}
