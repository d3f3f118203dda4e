package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

/**
 * Static bridge to the platform AccessibilityNodeInfo API.
 */
public final class AccessibilityCompat {
    /**
     * Sets the minimum duration between content change events.
     */
    public static void setMinContentChangeDuration(AccessibilityNodeInfo accessibilityNodeInfo, Duration minContentChangeDuration) {
        accessibilityNodeInfo.setMinDurationBetweenContentChanges(minContentChangeDuration);
    }
}
