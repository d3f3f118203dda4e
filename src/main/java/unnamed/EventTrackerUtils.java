package unnamed;

/**
 * Page views, recorded through {@link EventTracker6}.
 */
public class EventTrackerUtils {
    public static void logView(String title) {
        EventTracker6.logViewOperation(title, null);
    }
}
