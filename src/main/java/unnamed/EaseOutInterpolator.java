/*
 * Interpolator that eases out quadratically, then scales the curve by factor.
 */
package unnamed;

import android.view.animation.Interpolator;

public class EaseOutInterpolator implements Interpolator {
    public final float factor;

    /**
     * 构造函数
     *
     * @param factor 插值结果的缩放系数
     */
    public EaseOutInterpolator(float factor) {
        this.factor = factor;
    }

    /**
     * With factor 2, input 0.5 gives (1 - 0.25) * 2 = 1.5, so a factor above 1 goes past 1.
     */
    @Override
    public float getInterpolation(float input) {
        // 缓出曲线 1 - (1 - input)^2，再按 factor 缩放
        return (1.0f - (1.0f - input) * (1.0f - input)) * factor;
    }
}
