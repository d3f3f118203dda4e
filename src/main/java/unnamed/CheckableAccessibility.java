/*
 * Marks a view as checkable for accessibility services and reports the given checked state in its
 * node info.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public class CheckableAccessibility {
    /**
     * 设置可点击的view的无障碍选中的状态.
     * @param view      {@link View} 节点
     * @param checked   选中状态
     */
    public static void setCheckableState(View view, boolean checked) {
        // Replaces any existing delegate; checked is captured now, so call again whenever the
        // state changes.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setCheckable(true);
                info.setChecked(checked);
            }
        });
    }

}
