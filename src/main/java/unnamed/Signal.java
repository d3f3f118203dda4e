/*
 * Acts as a reusable latch: await blocks until signal sets the flag, and reset clears it again.
 */
package unnamed;

public class Signal {
    public volatile boolean signaled;

    public synchronized void await() throws InterruptedException {
        while (!signaled) {
            wait();
        }
    }

    public synchronized void setSignaled(boolean value) {
        if (value) {
            signal();
        } else {
            reset();
        }

    }

    public synchronized void reset() {
        signaled = false;
    }

    public synchronized void signal() {
        boolean wasSignaled = signaled;
        signaled = true;
        // notify runs only when the flag goes from false to true, and it wakes a single waiting
        // thread, not all of them.
        if (!wasSignaled) {
            notify();
        }

    }
}
