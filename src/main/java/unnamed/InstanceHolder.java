/*
 * Holds one shared WeakHandler in a volatile static field, so a value set on one thread is seen by
 * other threads.
 */
package unnamed;

public class InstanceHolder {

    public static volatile WeakHandler instance;

    public static WeakHandler getInstance() {
        return instance;
    }

    public static void setInstance(WeakHandler value) {
        instance = value;
    }
}
