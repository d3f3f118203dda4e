package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import j$.time.Duration;
import j$.time.TimeConversions;

/**
 * Static bridge from desugared j$.time types to the platform AccessibilityNodeInfo API.
 */
public final class AccessibilityCompat {
    /**
     * Sets the minimum duration between content change events, converting the desugared
     * Duration to the platform one.
     */
    public static void setMinContentChangeDuration(AccessibilityNodeInfo accessibilityNodeInfo, Duration minContentChangeDuration) {
        accessibilityNodeInfo.setMinDurationBetweenContentChanges(TimeConversions.convert(minContentChangeDuration));
    }
}
