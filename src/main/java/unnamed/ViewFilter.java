package unnamed;

import android.view.View;

/**
 * 用于确定是否显示或隐藏一个View的条件
 */
public interface ViewFilter {
    /**
     * 确定一个View是否应该被显示
     *
     * @param view 用于确定显示状态的View
     * @return 如果View应该被显示则返回true，否则返回false。
     */
    boolean shouldShow(View view);

    /**
     * 确定一个View是否应该被隐藏
     *
     * @param view 用于确定隐藏状态的View
     * @return 如果View应该被隐藏则返回true，否则返回false。
     */
    boolean shouldHide(View view);

}
