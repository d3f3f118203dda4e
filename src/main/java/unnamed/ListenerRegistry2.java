package unnamed;

/**
 * Static shortcuts that add to the shared WebViewClientMonitor and EventHandlerRegistry instances.
 */
public final class ListenerRegistry2 {

    public static void registerEventListener(final PageLoadListener listener) {
        WebViewClientMonitor.getInstance().addListener(listener);
    }

    public static void registerEventHandler(final EventListener4 handler) {
        EventHandlerRegistry.getInstance().addHandler(handler);
    }
}
