/*
 * Plain mutable holder for scale, rotation and alpha values with optional per-property
 * interpolators. Defaults are scale 1, rotation 0, alpha 1 and no interpolators.
 */
package unnamed;

import android.view.animation.Interpolator;

public class AnimationParams {
    public float mScale = 1.0f;
    public float mRotation = 0.0f;
    public float mAlpha = 1.0f;
    public Interpolator mScaleInterpolator = null;
    public Interpolator mRotationInterpolator = null;
    public Interpolator mAlphaInterpolator = null;
    public int type;
}
