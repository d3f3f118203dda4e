/*
 * Produces int values for a keyframe animation. getCurrentValue feeds b() and d() into
 * interpolateValue, and the override i() routes through the same method. A non-null result from
 * the ValueHolder3 in field e takes precedence. Otherwise dy5.j is applied to the keyframe's start
 * and end ints.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation2 extends kx4<Integer> {
    public IntegerKeyframeAnimation2(List<AnimationKeyframe<Integer>> list) {
        super(list);
    }

    public int getCurrentValue() {
        return interpolateValue(b(), d());
    }

    public int interpolateValue(AnimationKeyframe<Integer> keyframe, float progress) {
        // Both values are checked before the callback is consulted, so a keyframe with a missing
        // value throws even when a callback is set.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        ValueHolder3<Integer> callback = this.e;
        if (callback != null) {
            Integer num = callback.getValueAt(keyframe.startFrame, keyframe.endFrame, keyframe.startValue, keyframe.endValue,
                    progress, e(), f());
            // A callback that returns null falls through to the dy5.j path.
            if (num != null) {
                return num.intValue();
            }
        }
        return dy5.j(keyframe.getStartValueInt(), keyframe.getEndValueInt(), progress);
    }

    @Override
    public Integer i(AnimationKeyframe<Integer> keyframe, float progress) {
        return interpolateValue(keyframe, progress);
    }
}
