package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import java.time.Duration;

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
        return accessibilityNodeInfo.getMinDurationBetweenContentChanges();
    }
}
