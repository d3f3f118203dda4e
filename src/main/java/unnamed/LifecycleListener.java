/*
 * Callback contract with three notifications: start, pause and stop.
 */
package unnamed;

public interface LifecycleListener {
    void onStart();
    void onPause();
    void onStop();
}
