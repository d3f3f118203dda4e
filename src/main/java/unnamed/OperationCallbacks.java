/*
 * Static lifecycle hooks taking an OperationCallback2; onStart, onStop and onDestroy have empty
 * bodies, so calling them has no effect.
 */
package unnamed;

public final class OperationCallbacks {
    public static void onStart(OperationCallback2 context) {
    }

    public static void onStop(OperationCallback2 context) {
    }

    public static void onDestroy(OperationCallback2 callback) {
    }
}
