/*
 * Callback for an operation's start, its finish and its boolean result.
 */
package unnamed;

public interface StatusCallback {
    void onStart4();

    void onFinish();

    void onResult(boolean success);
}
