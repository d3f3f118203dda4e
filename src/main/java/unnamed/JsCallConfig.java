package unnamed;

/**
 * The JS bridge's process-wide settings, set once at start-up by MainMockApplication.initJsMethod:
 * the handler of JS calls and the debug mode (which follows BaseApplication.sInitialized).
 * Only the setters the start-up code calls stand here; nothing in the tree reads the values yet.
 */
public final class JsCallConfig {

    private static volatile JsCallHandler handler;

    private static volatile boolean debugMode;

    private JsCallConfig() {
    }

    public static void setHandler(JsCallHandler callHandler) {
        handler = callHandler;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }
}
