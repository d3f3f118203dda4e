package unnamed;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The shared set of web page event handlers (WebEventHandler); WebListenerRegistry.registerEventHandler
 * adds to it. A handler added twice is kept once.
 */
public final class EventHandlerRegistry {

    private static final EventHandlerRegistry INSTANCE = new EventHandlerRegistry();

    private final Set<WebEventHandler> handlers = new CopyOnWriteArraySet<>();

    public static EventHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public void addHandler(WebEventHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }
}
