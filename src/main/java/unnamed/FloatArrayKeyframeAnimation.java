/*
 * Interpolates ColorRamp keyframes into one preallocated ColorRamp that is overwritten and
 * returned on each call.
 */
package unnamed;

import java.util.List;

public class FloatArrayKeyframeAnimation extends KeyframeAnimation<ColorRamp> {

    public final ColorRamp result;

    public FloatArrayKeyframeAnimation(List<AnimationKeyframe<ColorRamp>> keyframes) {
        super(keyframes);

        // The first keyframe's start value sets the size. An empty keyframe list throws here.
        final ColorRamp value = keyframes.get(0).startValue;
        final int count = value != null ? value.getSize() : 0;
        result = new ColorRamp(new float[count], new int[count]);
    }

    @Override
    public ColorRamp interpolate(AnimationKeyframe<ColorRamp> keyframe, float progress) {
        result.interpolate(keyframe.startValue, keyframe.endValue, progress);
        // The same instance is returned every time, so callers must copy it to keep a value.
        return result;
    }
}
