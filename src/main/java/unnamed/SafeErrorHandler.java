/*
 * Base for callbacks whose failures must not escape. Each final …Safe method calls its matching
 * hook and catches any Throwable, printing the stack trace instead of rethrowing. onHandled
 * defaults to doing nothing, and the other three hooks are abstract.
 */
package unnamed;

/**
 * 描述：安全调用使用
 *
 */
public abstract class SafeErrorHandler {

    public final void runSafe() {
        // Catching Throwable also swallows Errors such as OutOfMemoryError thrown by the hook.
        try {
            onRun();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public final void reportSafe(Throwable throwable) {
        try {
            onReport(throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void uncaughtSafe(Thread t, Throwable throwable) {
        try {
            onUncaught(t, throwable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void handleSafe(Throwable e) {
        try {
            onHandled(e);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public abstract void onUncaught(Thread t, Throwable throwable);

    public abstract void onReport(Throwable throwable);

    public void onHandled(Throwable throwable) {
    }
    public abstract void onRun();
}
