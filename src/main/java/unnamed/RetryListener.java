/*
 * Callback with a single method that receives a visible flag on a state change.
 */
package unnamed;

public interface RetryListener {
    void onStateChanged(boolean visible);
}
