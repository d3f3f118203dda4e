/*
 * Wraps a list of PointF keyframes and chooses a static or animated value from them.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframes implements KeyframeProvider<PointF, PointF> {

    public final List<AnimationKeyframe<PointF>> keyframes;

    public PointFKeyframes(List<AnimationKeyframe<PointF>> keyframes) {
        this.keyframes = keyframes;
    }

    @Override
    public AnimatableValue<PointF, PointF> getValueCallback() {
        // Only the first keyframe decides: if it is static, a StaticPointFValue is built even when
        // more keyframes follow. An empty list throws here.
        if (keyframes.get(0).isStatic()) {
            return new StaticPointFValue(keyframes);
        } else {
            return new PointFKeyframeAnimation(keyframes);
        }
    }

    @Override
    public List<AnimationKeyframe<PointF>> getKeyframes() {
        return keyframes;
    }

    @Override
    public boolean isStatic() {
        // Needs exactly one keyframe, and that keyframe must be static.
        return keyframes.size() == 1 && keyframes.get(0).isStatic();
    }
}
