package unnamed;

/**
 * Allows an action at most once per second.
 */
public final class ClickThrottle {
    public static long lastClickTime;

    public static boolean allow() {
        long now = System.currentTimeMillis();
        boolean allow = now - lastClickTime >= 1000;
        // The time is stored even when refused, so taps under a second apart keep being refused.
        lastClickTime = now;
        return allow;
    }
}
