/*
 * Gives each keyframe's start and end color ramps matching stop positions so they can be
 * interpolated entry by entry. When their key counts differ, both ramps are resampled at the
 * sorted, de-duplicated union of their keys. The constructor normalizes the caller's list in place
 * before passing it to the superclass.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * 使每个关键帧起止渐变的色标位置一致：位置数量不同时，两端都按两组位置的并集重新取样
 */
public class KeyframeNormalizer extends BaseKeyframeSet<ColorRamp, ColorRamp> {

    public KeyframeNormalizer(List<AnimationKeyframe<ColorRamp>> keyframes) {
        super(normalizeKeyframes(keyframes));
    }

    public static List<AnimationKeyframe<ColorRamp>> normalizeKeyframes(List<AnimationKeyframe<ColorRamp>> keyframes) {
        // Elements are replaced through set, so the list passed in must be mutable and is changed
        // for the caller too.
        for (int i = 0; i < keyframes.size(); i++) {
            keyframes.set(i, normalizeKeyframe(keyframes.get(i)));
        }
        return keyframes;
    }

    public static AnimationKeyframe<ColorRamp> normalizeKeyframe(AnimationKeyframe<ColorRamp> keyframe) {
        ColorRamp start = keyframe.startValue;
        ColorRamp end = keyframe.endValue;

        // Ramps with equal key counts are left unchanged even if their positions differ. A null
        // start or end also skips normalization.
        if (start != null && end != null && start.getKeys().length != end.getKeys().length) {
            float[] standardKeys = mergeSortedKeys(start.getKeys(), end.getKeys());
            keyframe = keyframe.withValues(start.sample(standardKeys), end.sample(standardKeys));
        }
        return keyframe;
    }

    /**
     * 合并两组位置，排序并去重
     */
    public static float[] mergeSortedKeys(float[] keys1, float[] keys2) {
        // Example: [0, 0.5, 1] and [0, 1] concatenate and sort to [0, 0, 0.5, 1, 1], then compact
        // to [0, 0.5, 1].
        int n = keys1.length + keys2.length;
        float[] result = new float[n];
        System.arraycopy(keys1, 0, result, 0, keys1.length);
        System.arraycopy(keys2, 0, result, keys1.length, keys2.length);
        Arrays.sort(result);
        // NaN compares unequal to every float, so the first sorted element is always kept.
        float prev = Float.NaN;
        int uniqueCount = 0;
        for (int i = 0; i < n; i++) {
            float diff = result[i];
            if (diff != prev) {
                result[uniqueCount] = diff;
                uniqueCount++;
                prev = result[i];
            }
        }
        return Arrays.copyOfRange(result, 0, uniqueCount);
    }

    @Override
    public AnimatableValue<ColorRamp, ColorRamp> createAnimation() {
        // The animation is built from the superclass values, which are already normalized.
        return new FloatArrayKeyframeAnimation(values);
    }
}
