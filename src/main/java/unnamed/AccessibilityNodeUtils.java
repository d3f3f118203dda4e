package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import j$.time.Duration;
import j$.time.TimeConversions;

/**
 * {@link AccessibilityNodeInfo} 小助手
 *
 */
public final class AccessibilityNodeUtils {

    /**
     *  提供获取最小的持续变化时间
     *
     * @param accessibilityNodeInfo 节点信息
     * @return 最小的持续变化时间
     */
    public static Duration getMinContentChangeDuration(AccessibilityNodeInfo accessibilityNodeInfo) {
        // Bridges the platform java.time.Duration to the j$.time.Duration used by this code.
        return TimeConversions.convert(accessibilityNodeInfo.getMinDurationBetweenContentChanges());
    }
}
