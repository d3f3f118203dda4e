/*
 * Declares paired enter and exit callbacks taking no arguments.
 */
package unnamed;

public interface LifecycleListener2 {
    void onEnter();

    void onExit();
}
