/*
 * Builds and caches the android.graphics.Path for an animated Lottie star or polygon shape. The
 * constructor takes every animated property from the PolystarShape and subscribes to it. Any
 * change, including one from a linked simultaneous trim path, calls invalidate, which clears the
 * cache flag and redraws the drawable. getPath rebuilds lazily: it resets the path, traces the
 * outline around the origin, shifts it by the animated position, closes it and applies the trims.
 * addValueCallback lets callers override single properties by key.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.PolystarShape;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

public class PolystarContent implements PathProvider, AnimatableValue.AnimationListener, KeyPathElement {
    public final LottieDrawable lottieDrawable;

    public final Path path = new Path();
    public final PathShapeList trimPathHelper = new PathShapeList();
    public final boolean hidden;
    public final String name;
    public final PolystarShape.Type type;
    public final boolean reversed;
    public final AnimatableValue<?, Float> points;
    public final AnimatableValue<?, PointF> position;
    public final AnimatableValue<?, Float> rotation;
    public final AnimatableValue<?, Float> outerRadius;
    public final AnimatableValue<?, Float> outerRoundness;
    @Nullable
    public final AnimatableValue<?, Float> innerRadius;
    @Nullable
    public final AnimatableValue<?, Float> innerRoundness;
    /**
     * True while path holds the current shape. getPath rebuilds only when this is false, and
     * invalidate resets it to false.
     */
    public boolean pathDirty;

    public PolystarContent(LottieDrawable lottieDrawable, BaseLayer layer, PolystarShape polystarShape) {
        this.lottieDrawable = lottieDrawable;
        name = polystarShape.d();
        type = polystarShape.getType();
        hidden = polystarShape.j();
        reversed = polystarShape.k();

        points = polystarShape.g().a();
        position = polystarShape.h().a();
        rotation = polystarShape.i().a();
        outerRadius = polystarShape.e().a();
        outerRoundness = polystarShape.f().a();
        // Only stars have an inner radius and an inner roundness. For polygons both stay null, and
        // every later use is guarded by the type or by a null check.
        if (type == PolystarShape.Type.STAR) {
            innerRadius = polystarShape.b().a();
            innerRoundness = polystarShape.c().a();
        } else {
            innerRadius = null;
            innerRoundness = null;
        }

        layer.i(points);
        layer.i(position);
        layer.i(rotation);
        layer.i(outerRadius);
        layer.i(outerRoundness);
        if (type == PolystarShape.Type.STAR) {
            layer.i(innerRadius);
            layer.i(innerRoundness);
        }

        // With this object listening to every animation, any value change reaches onValueChanged
        // and marks the path stale.
        points.addUpdateListener(this);
        position.addUpdateListener(this);
        rotation.addUpdateListener(this);
        outerRadius.addUpdateListener(this);
        outerRoundness.addUpdateListener(this);
        if (type == PolystarShape.Type.STAR) {
            innerRadius.addUpdateListener(this);
            innerRoundness.addUpdateListener(this);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
                               KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void linkNodes(List<TreeNode> contentsBefore, List<TreeNode> contentsAfter) {
        // Only trim paths that come earlier in the list and have the SIMULTANEOUSLY type are
        // collected. They are applied to the finished path in getPath, and a change to any of them
        // also rebuilds the path.
        for (int i = 0; i < contentsBefore.size(); i++) {
            TreeNode content = contentsBefore.get(i);
            if (content instanceof TrimPathContent) {
                TrimPathContent trimPath = (TrimPathContent) content;
                if (trimPath.getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                    trimPathHelper.addItem(trimPath);
                    trimPath.addUpdateListener(this);
                }
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathDirty) {
            return path;
        }

        path.reset();

        // A hidden shape gives an empty path, which is cached just like a real one.
        if (hidden) {
            pathDirty = true;
            return path;
        }

        switch (type) {
            case STAR:
                createStarPath();
                break;
            case POLYGON:
                createPolygonPath();
                break;
        }

        path.close();

        // The trims act on the closed outline after it has been moved to its position.
        trimPathHelper.applyToPath(path);

        pathDirty = true;
        return path;
    }

    /**
     * Walks 2 × ceil(points) vertices around the origin, alternating between the inner and outer
     * radius. It starts on the outer radius or, for a fractional count, on a radius part of the
     * way between the two. For 5 points the step is 72 degrees and the half step 36: the start is
     * outer at rotation - 90, then inner at +36, outer at +72, and the tenth vertex is outer at
     * +360, back on the start.
     */
    public final void createStarPath() {
        float points = this.points.getValue().floatValue();

        double rotation = this.rotation == null ? 0 : this.rotation.getValue();
        // Subtracting 90 degrees makes a rotation of 0 start at the top, where y is negative.
        rotation = Math.toRadians(rotation - 90);

        float anglePerPoint = (float) (2f * Math.PI / points);
        // Reversing negates the step, so the vertices run the other way round.
        if (reversed) {
            anglePerPoint *= -1.0f;
        }

        float halfAnglePerPoint = anglePerPoint / 2;

        // For a fractional count such as 5.5, the fraction 0.5 shifts the start by (1 - 0.5) half
        // steps. The first point is then placed at inner + 0.5 × (outer - inner).
        float partialPointAmount = points - (int) points;
        if (partialPointAmount != 0) {
            rotation += (1f - partialPointAmount) * halfAnglePerPoint;
        }

        float outerRadius = this.outerRadius.getValue();
        float innerRadius = this.innerRadius.getValue();
        float innerRoundedness = 0;
        if (innerRoundness != null) {
          innerRoundedness = this.innerRoundness.getValue() / 100f;
        }
        float outerRoundedness = 0f;
        if (outerRoundness != null) {
          outerRoundedness = this.outerRoundness.getValue() / 100f;
        }

        float partialPointOffset = 0;

        float x;
        float y;

        float partialPointRadius = 0;
        if (partialPointAmount != 0) {
            partialPointRadius = innerRadius + partialPointAmount * (outerRadius - innerRadius);
            x = (float) (partialPointRadius * Math.cos(rotation));
            y = (float) (partialPointRadius * Math.sin(rotation));
            path.moveTo(x, y);
            rotation += anglePerPoint * partialPointAmount / 2f;
        } else {
            x = (float) (outerRadius * Math.cos(rotation));
            y = (float) (outerRadius * Math.sin(rotation));
            path.moveTo(x, y);
            rotation += halfAnglePerPoint;
            partialPointRadius = 0;
        }

        boolean longSegment = false;

        double numPoints = Math.ceil(points) * 2;
        for (int i = 0; i < numPoints; i++) {
            float radius = longSegment ? outerRadius : innerRadius;
            float previousPointX = x;
            float previousPointY = y;

            // For a fractional count, the step after vertex numPoints - 2 is only step × fraction
            // / 2, and the last vertex takes the partial radius. With 5.5 points, the ten half
            // steps plus two steps of fraction / 2 add up to 5.5 steps, a full turn, so vertex 11
            // meets the start point.
            if (partialPointRadius != 0 && i == numPoints - 2) {
                partialPointOffset = anglePerPoint * partialPointAmount / 2f;
            } else {
                partialPointOffset = halfAnglePerPoint;
            }
            if (partialPointRadius != 0 && i == numPoints - 1) {
                radius = partialPointRadius;
            }

            x = (float) (radius * Math.cos(rotation));
            y = (float) (radius * Math.sin(rotation));

            // With no roundness the edges are straight lines. Otherwise each edge is a cubic curve
            // whose control points lie along the tangent at each end, which is the radius angle
            // minus 90 degrees.
            if (innerRoundedness == 0f && outerRoundedness == 0f) {
                path.lineTo(x, y);
            } else {
                float cp1Theta = (float) (Math.atan2(previousPointY, previousPointX)
                        - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                float cp1Roundedness = longSegment ? innerRoundedness : outerRoundedness;
                float cp2Roundedness = longSegment ? outerRoundedness : innerRoundedness;
                float cp1Radius = longSegment ? innerRadius : outerRadius;
                float cp2Radius = longSegment ? outerRadius : innerRadius;

                // Each handle length is the radius of its end × that end's roundedness (percent /
                // 100) × 0.47829. On a long segment the edge runs from an inner vertex to an outer
                // one, so the radius and roundness pairs swap.
                float cp1x = cp1Radius * cp1Roundedness * 0.47829f
                    * cp1Dx;
                float cp1y = cp1Radius * cp1Roundedness * 0.47829f
                    * cp1Dy;
                float cp2x = cp2Radius * cp2Roundedness * 0.47829f
                    * cp2Dx;
                float cp2y = cp2Radius * cp2Roundedness * 0.47829f
                    * cp2Dy;

                // For a fractional count, the handles at the partial point shrink by the fraction.
                // These are the handle at the start of the first edge and the handle at the end of
                // the last edge.
                if (partialPointAmount != 0) {
                    if (i == 0) {
                        cp1x *= partialPointAmount;
                        cp1y *= partialPointAmount;
                    } else if (i == numPoints - 1) {
                        cp2x *= partialPointAmount;
                        cp2y *= partialPointAmount;
                    }
                }

                path.cubicTo(previousPointX - cp1x, previousPointY - cp1y,
                        x + cp2x, y + cp2y, x, y);
            }

            rotation += partialPointOffset;
            longSegment = !longSegment;
        }

        // Vertices are built around the origin and moved to the animated position only at the end.
        PointF position = this.position.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    public final void createPolygonPath() {
        // Fractional point counts are floored, so 5.7 draws a pentagon.
        int points = (int) Math.floor(this.points.getValue().floatValue());

        double rotation = this.rotation == null ? 0 : this.rotation.getValue();
        rotation = Math.toRadians(rotation - 90);
        // Each edge turns by 2π / points. For 6 points that is 60 degrees from the top, and the
        // sixth vertex lands back on the start. With 0 points the step is infinite and the loop
        // never runs.
        double anglePerPoint = (float) (2 * Math.PI / points);

        float roundedness = outerRoundness.getValue() / 100f;
        float radius = outerRadius.getValue();
        float x;
        float y;

        x = (float) (radius * Math.cos(rotation));
        y = (float) (radius * Math.sin(rotation));

        path.moveTo(x, y);

        rotation += anglePerPoint;

        double numPoints = Math.ceil(points);
        for (int i = 0; i < numPoints; i++) {
            float previousX = x;
            float previousY = y;
            x = (float) (radius * Math.cos(rotation));
            y = (float) (radius * Math.sin(rotation));

            if (roundedness != 0) {
                float cp1Theta =
                    (float) (Math.atan2(previousY, previousX) - Math.PI / 2f);
                float cp1Dx = (float) Math.cos(cp1Theta);
                float cp1Dy = (float) Math.sin(cp1Theta);

                float cp2Theta = (float) (Math.atan2(y, x) - Math.PI / 2f);
                float cp2Dx = (float) Math.cos(cp2Theta);
                float cp2Dy = (float) Math.sin(cp2Theta);

                // Here each handle length is radius × roundedness × 0.25 along the tangent at its
                // end.
                float cp1x = radius * roundedness * 0.25f
                    * cp1Dx;
                float cp1y = radius * roundedness * 0.25f
                    * cp1Dy;
                float cp2x = radius * roundedness * 0.25f
                    * cp2Dx;
                float cp2y = radius * roundedness * 0.25f
                    * cp2Dy;

                path.cubicTo(previousX - cp1x, previousY - cp1y, x + cp2x,
                        y + cp2y, x, y);
            } else {
                path.lineTo(x, y);
            }

            rotation += anglePerPoint;
        }
        PointF position = this.position.getValue();
        path.offset(position.x, position.y);
        path.close();
    }

    /**
     * Clearing the flag makes the next getPath rebuild the path, and invalidateSelf asks the
     * drawable to redraw.
     */
    public final void invalidate() {
        pathDirty = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueHolder3<T> callback) {
        // Properties are matched by identity against the DrawConstants keys. The inner keys are
        // ignored for polygons, whose inner animations are null, and unknown keys are ignored too.
        if (property == DrawConstants.FLOAT_6) {
            points.setValueCallback((ValueHolder3<Float>) callback);
        } else if (property == DrawConstants.FLOAT_7) {
            rotation.setValueCallback((ValueHolder3<Float>) callback);
        } else if (property == DrawConstants.POINT_SCRATCH_N) {
            position.setValueCallback((ValueHolder3<PointF>) callback);
        } else if (property == DrawConstants.FLOAT_8 && innerRadius != null) {
            innerRadius.setValueCallback((ValueHolder3<Float>) callback);
        } else if (property == DrawConstants.FLOAT_9) {
            outerRadius.setValueCallback((ValueHolder3<Float>) callback);
        } else if (property == DrawConstants.FLOAT_10 && innerRoundness != null) {
            innerRoundness.setValueCallback((ValueHolder3<Float>) callback);
        } else if (property == DrawConstants.FLOAT_11) {
            outerRoundness.setValueCallback((ValueHolder3<Float>) callback);
        }
    }

}
