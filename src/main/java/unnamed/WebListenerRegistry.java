package unnamed;

/**
 * Static shortcuts that add to the shared WebViewClientMonitor and EventHandlerRegistry instances.
 */
public final class WebListenerRegistry {

    public static void registerEventListener(final PageLoadListener listener) {
        WebViewClientMonitor.getInstance().addListener(listener);
    }

    public static void registerEventHandler(final WebEventHandler handler) {
        EventHandlerRegistry.getInstance().addHandler(handler);
    }
}
