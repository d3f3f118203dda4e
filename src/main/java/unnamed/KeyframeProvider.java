package unnamed;

import java.util.List;

/**
 * Supplies a keyframe list, a static flag and a ValueAnimation mapping K to A.
 */
public interface KeyframeProvider<K, A> {
    List<AnimationKeyframe<K>> getKeyframes();

    boolean isStatic();

    public ValueAnimation<K, A> getValueCallback();
}
