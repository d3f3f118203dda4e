/*
 * Blocks a caller until SuiteLoadManager reports a change, as long as it still needs a load.
 * start() must run before await(): it adds the subscriber as a listener, and only that listener's
 * onChanged sets done, which ends the once-a-second polling.
 */
package unnamed;

public class BusWaiter {
    public final BusSubscriber subscriber = new BusSubscriber();

    public boolean isBusy() {
        return subscriber.isRegistered();
    }

    public void start() {
        subscriber.register();
    }

    public void await() {
        if (!subscriber.isRegistered()) {
            return;
        }

        // Interrupts are caught and the loop keeps polling; any onChanged value, true or false,
        // ends it.
        while (!subscriber.isDone()) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        subscriber.unregister();
    }

    public static final class BusSubscriber implements BooleanListener {
        public volatile boolean done = false;

        @Override
        public void onChanged(boolean value) {
            done = true;
        }

        public boolean isDone() {
            return done;
        }

        public boolean isRegistered() {
            return SuiteLoadManager.getInstance().needsLoad();
        }

        public void register() {
            SuiteLoadManager.getInstance().addListener(this);
        }

        public void unregister() {
            SuiteLoadManager.getInstance().removeListener(this);
        }

    }
}
