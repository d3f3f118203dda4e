package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The shared set of web page event handlers (EventListener4); ListenerRegistry2.registerEventHandler
 * adds to it. A handler added twice is kept once.
 */
public final class EventHandlerRegistry {

    private static final EventHandlerRegistry INSTANCE = new EventHandlerRegistry();

    private final Set<EventListener4> handlers = new CopyOnWriteArraySet<>();

    public static EventHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void addHandler(EventListener4 handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }
}
