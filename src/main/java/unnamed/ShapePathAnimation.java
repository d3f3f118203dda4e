/*
 * The same PathShape and Path instances are filled and returned on every call, so each
 * interpolation overwrites the previous result, and callers must not hold the returned Path across
 * frames.
 */
package unnamed;

import android.graphics.Path;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Animation that interpolates PathShape keyframes into a Path, applying shape modifiers.
 */
public class ShapePathAnimation extends AnimatableValue<PathShape,Path> {
    public final PathShape shape = new PathShape();
    public final Path path = new Path();

    /**
     * Null means no modifiers; it is replaced wholesale by setShapeModifiers.
     */
    public List<ShapeModifier> modifiers;

    public ShapePathAnimation(List<AnimationKeyframe<PathShape>> keyframes) {
        super(keyframes);
    }

    @Override
    public Path interpolateValue(AnimationKeyframe<PathShape> keyframe, float keyframeProgress) {
        PathShape start = keyframe.startValue;
        PathShape end = keyframe.endValue;

        shape.interpolateBetween(start, end, keyframeProgress);
        PathShape result = shape;
        if (modifiers != null) {
            // Modifiers run from last to first, each receiving the previous output, so a list [A,
            // B] yields A(B(shape)).
            for (int i = modifiers.size() - 1; i >= 0; i--) {
                result = modifiers.get(i).applyModifier(result);
            }
        }

        MiscUtils.convertToPath(result, path);
        return path;
    }

    public void setShapeModifiers(@Nullable List<ShapeModifier> shapeModifiers) {
        this.modifiers = shapeModifiers;
    }
}
