package unnamed;

import java.util.Arrays;
import java.util.List;

/**
 * A basic container for animatable values.
 *
 * @param <V> The animation value type.
 * @param <O> The expanded animation value type.
 */
public abstract class BaseKeyframeSet<V, O> implements KeyframeProvider<V, O> {

    public final List<AnimationKeyframe<V>> values;

    public BaseKeyframeSet(List<AnimationKeyframe<V>> values) {
        this.values = values;
    }

    @Override
    public List<AnimationKeyframe<V>> getKeyframes() {
        return values;
    }

    @Override
    public boolean isStatic() {
        // An empty list counts as static. A single keyframe defers to its own isStatic, and two or
        // more keyframes are never static.
        return values.isEmpty() || (values.size() == 1 && values.get(0).isStatic());

    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // An empty keyframe list gives an empty string rather than "values=[]".
        if (!values.isEmpty()) {
            sb.append("values=").append(Arrays.toString(values.toArray()));
        }
        return sb.toString();
    }
}
