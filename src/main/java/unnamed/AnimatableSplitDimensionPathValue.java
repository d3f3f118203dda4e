/*
 * Combines two separate per-axis animatables into one point-valued keyframe provider. a() joins
 * the results of both parts' a() into one animation, and c() is true only when both parts report
 * true.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public class AnimatableSplitDimensionPathValue implements KeyframeProvider<PointF, PointF> {
    public final ks xAnimatable;
    public final ks yAnimatable;

    public AnimatableSplitDimensionPathValue(ks xAnimatable,
                                             ks yAnimatable) {
        this.xAnimatable = xAnimatable;
        this.yAnimatable = yAnimatable;
    }

    @Override
    public BaseKeyframeAnimation2<PointF, PointF> a() {
        return new tv8(xAnimatable.a(), yAnimatable.a());
    }

    @Override
    public List<AnimationKeyframe<PointF>> getKeyframes() {
        // Always throws, because this provider keeps no combined keyframe list, only the two
        // per-axis sources.
        throw new UnsupportedOperationException("Cannot call getKeyframes on AnimatableSplitDimensionPathValue.");
    }

    @Override
    public boolean c() {
        // Short-circuits, so yAnimatable.c() is not called when xAnimatable.c() is false.
        return xAnimatable.c() && yAnimatable.c();
    }
}
