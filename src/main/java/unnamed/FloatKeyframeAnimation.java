/*
 * Float keyframe animation. The current value comes from the current keyframe and its eased
 * progress. A registered value callback can override that value; otherwise the value is
 * interpolated linearly between the keyframe's start and end.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimation extends KeyframeAnimation<Float> {
    public FloatKeyframeAnimation(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    /**
     * Get the interpolated value at the current keyframe progress
     */
    public float getCurrentValue() {
        return interpolateValue(getCurrentKeyframe(), getInterpolatedCurrentKeyframeProgress());
    }

    public float interpolateValue(Keyframe<Float> keyframe, float keyframeProgress) {
        // Both ends are required even when a callback supplies the value, because they are passed
        // to it and used for the fallback.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (this.valueCallback != null) {
            Float value = this.valueCallback.getValueAt(keyframe.startFrame, keyframe.endFrame,
                    keyframe.startValue, keyframe.endValue,
                    keyframeProgress, getLinearCurrentKeyframeProgress(), getProgress());
            // A callback that returns null falls through to the linear interpolation below.
            if (value != null) {
                return value;
            }
        }
        // Start 10, end 20 and progress 0.25 give 10 + (20 − 10) × 0.25 = 12.5.
        return MiscUtils.lerp(keyframe.getStartValueFloat(),
                keyframe.getEndValueFloat(), keyframeProgress);
    }

    @Override
    public Float getValueAt(Keyframe<Float> keyframe, float keyframeProgress) {
        return interpolateValue(keyframe, keyframeProgress);
    }
}
