package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that the common config (JS-SDK host whitelist and such) was fetched.
 */
public final class CommonConfigObserver {

    private static final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    private CommonConfigObserver() {
    }

    public static void addListener(Runnable listener) {
        listeners.add(listener);
    }

    public static void onConfigFetched() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
