/*
 * Shows or hides a view with the platform's slide animations, with the boolean passed to
 * AnimationUtils as the slide direction.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ViewAnimations {

    /**
     * 显示控件
     *
     * @param view 目标控件
     * @param isCome 动画方向
     */
    public static void showView(View view, boolean isCome) {
        // Made visible before the animation starts, so the in animation is drawn.
        view.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.makeInAnimation(view.getContext(), isCome);
        view.startAnimation(anim);
    }

    /**
     * 隐藏控件
     *
     * @param view 目标控件
     * @param isCome 动画方向
     */
    public static void hideView(View view, boolean isCome) {
        Animation anim = AnimationUtils.makeOutAnimation(view.getContext(), isCome);
        view.startAnimation(anim);
        // Set to GONE right after the animation starts, without waiting for it to end.
        view.setVisibility(View.GONE);
    }
}
