/*
 * Builds the Android Path for an animated rounded rectangle inside a Lottie layer. The position,
 * size and corner-radius animations are registered with the layer and observed. Any change to
 * them, or to a linked trim path, clears pathValid and asks the drawable to redraw, and getPath
 * then rebuilds the cached path lazily. linkNodes picks up simultaneous trim paths and a
 * rounded-corners animation from sibling content, so it must run before getPath for either to take
 * effect.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

public class RoundedRectangleContent implements AnimatableValue.AnimationListener, KeyPathElement, PathProvider {
    public final LottieDrawable drawable;

    public final AnimatableValue<?, PointF> positionAnimation;
    public final AnimatableValue<?, PointF> sizeAnimation;
    public final AnimatableValue<?, Float> cornerRadiusAnimation;
    /**
     * Set only by linkNodes and used only when the corner radius is zero.
     */
    @Nullable public AnimatableValue<Float, Float> roundnessAnimation = null;

    /**
     * The path and rect are reused across rebuilds; callers receive this same Path object each
     * time.
     */
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public final PathShapeList trimPath = new PathShapeList();
    public final String name;
    public final boolean hidden;
    /**
     * Starts false, so the first getPath builds the path; invalidateShape clears it again.
     */
    public boolean pathValid;

    public RoundedRectangleContent(LottieDrawable lottieDrawable, BaseLayer layer, RectangleShape rectangle) {
        name = rectangle.getName();
        hidden = rectangle.isHidden();
        drawable = lottieDrawable;
        positionAnimation = rectangle.getPosition().createAnimation();
        sizeAnimation = rectangle.getSize().createAnimation();
        cornerRadiusAnimation = rectangle.getCornerRadius().createAnimation();

        // Adding the animations to the layer lets the layer advance them; the listeners below turn
        // each value change into a path rebuild.
        layer.addAnimation(positionAnimation);
        layer.addAnimation(sizeAnimation);
        layer.addAnimation(cornerRadiusAnimation);

        positionAnimation.addUpdateListener(this);
        sizeAnimation.addUpdateListener(this);
        cornerRadiusAnimation.addUpdateListener(this);
    }

    public final void invalidateShape() {
        // Only marks the path stale; the rebuild happens on the next getPath call.
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override public void onValueChanged() {
        invalidateShape();
    }

    @Override public void linkNodes(List<TreeNode> items, List<TreeNode> prevBubbled) {
        for (int i = 0; i < items.size(); i++) {
            TreeNode item = items.get(i);
            // Only trim paths of type SIMULTANEOUSLY are applied here, and if several
            // rounded-corners items exist, the last one wins.
            if (item instanceof TrimPathContent
                    && ((TrimPathContent) item).getType() == ShapeTrimPath.Type.SIMULTANEOUSLY) {
                TrimPathContent trimPathContent = (TrimPathContent) item;
                trimPath.addItem(trimPathContent);
                trimPathContent.addUpdateListener(this);
            } else if (item instanceof RoundedCornersContent) {
                roundnessAnimation = ((RoundedCornersContent) item).getRoundedCorners();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden shape caches an empty path.
        if (hidden) {
            pathValid = true;
            return path;
        }

        PointF size = sizeAnimation.getValue();
        float halfWidth = size.x / 2f;
        float halfHeight = size.y / 2f;

        // The cast requires the corner-radius animation to be a FloatKeyframeAnimation. Clamping
        // example: for size 100x40 (half sizes 50 and 20), a radius of 30 clamps to 20, giving
        // semicircular ends; a radius of 0 with roundness 8 gives 8.
        float radius = cornerRadiusAnimation == null ? 0f : ((FloatKeyframeAnimation)cornerRadiusAnimation).getCurrentValue();
        if(radius == 0f && roundnessAnimation != null) {
            radius = Math.min(roundnessAnimation.getValue(), Math.min(halfWidth, halfHeight));
        }
        radius = Math.min(Math.min(halfWidth, halfHeight), radius);


        PointF position = positionAnimation.getValue();
        // Position is the rectangle's centre. The outline starts on the right edge just below the
        // top-right corner and runs down the right side, left along the bottom, up the left side
        // and right along the top, with each corner arc drawn inside a 2*radius square in that
        // corner.
        path.moveTo(position.x + halfWidth, position.y - halfHeight + radius);
        path.lineTo(position.x + halfWidth, position.y + halfHeight - radius);
        // With a zero radius all arcs are skipped and the straight lines meet at the corners,
        // giving a plain rectangle.
        if (radius > 0) {
            rect.set(position.x + halfWidth - 2 * radius, position.y + halfHeight - 2 * radius,
                    position.x + halfWidth, position.y + halfHeight);
            path.arcTo(rect, 0, 90, false);
        }
        path.lineTo(position.x - halfWidth + radius, position.y + halfHeight);
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y + halfHeight - 2 * radius,
                    position.x - halfWidth + 2 * radius, position.y + halfHeight);
            path.arcTo(rect, 90, 90, false);
        }
        path.lineTo(position.x - halfWidth, position.y - halfHeight + radius);
        if (radius > 0) {
            rect.set(position.x - halfWidth, position.y - halfHeight,
                    position.x - halfWidth + 2 * radius, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 180, 90, false);
        }
        path.lineTo(position.x + halfWidth - radius, position.y - halfHeight);
        if (radius > 0) {
            rect.set(position.x + halfWidth - 2 * radius, position.y - halfHeight,
                    position.x + halfWidth, position.y - halfHeight + 2 * radius);
            path.arcTo(rect, 270, 90, false);
        }
        path.close();

        // Trimming is applied to the closed, complete outline.
        trimPath.applyToPath(path);

        pathValid = true;
        return path;
    }

    @Override public <T> void setValueCallback(T property, @Nullable ValueHolder3<T> callback) {
        // Properties are matched by identity against the DrawConstants keys; any other property,
        // roundness included, is ignored.
        if (property == DrawConstants.RECTANGLE_SIZE) {
            sizeAnimation.setValueCallback((ValueHolder3<PointF>) callback);
        } else if (property == DrawConstants.POSITION) {
            positionAnimation.setValueCallback((ValueHolder3<PointF>) callback);
        } else if (property == DrawConstants.CORNER_RADIUS) {
            cornerRadiusAnimation.setValueCallback((ValueHolder3<Float>) callback);
        }
    }
}
