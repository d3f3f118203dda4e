/*
 * Builds and caches an Android Path for an ellipse in a Lottie animation, driven by two animated
 * values: size and center position. The constructor registers both animations with the layer and
 * listens to them. Any change to them, or to a linked trim path, calls invalidate, which marks the
 * cached path stale and asks the drawable to redraw. getPath rebuilds only when the path is stale.
 * It draws four cubic Bézier curves around the origin, moves the shape to the animated position
 * and applies the simultaneous trim paths. addValueCallback lets callers override size or
 * position.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeTrimPath;

import java.util.List;

public class EllipseContent implements PathProvider, AnimatableValue.AnimationListener, KeyPathElement {
    public final Path path = new Path();
    public final String name;
    public final LottieDrawable drawable;
    public final AnimatableValue<?, PointF> sizeAnimation;
    public final AnimatableValue<?, PointF> positionAnimation;
    public final PathShapeList trimPaths = new PathShapeList();
    public final RectangleShapeData model;
    /**
     * Stays false until getPath rebuilds the path; invalidate sets it back to false so the next
     * getPath recomputes.
     */
    public boolean pathValid;

    public EllipseContent(LottieDrawable drawable, com.airbnb.lottie.model.layer.BaseLayer layer, RectangleShapeData model) {
        this.name = model.getName();
        this.drawable = drawable;
        sizeAnimation = model.getSize().createAnimation();
        positionAnimation = model.getPosition().createAnimation();
        this.model = model;
        layer.addAnimation(sizeAnimation);
        layer.addAnimation(positionAnimation);
        sizeAnimation.addUpdateListener(this);
        positionAnimation.addUpdateListener(this);
    }

    public final void invalidate() {
        pathValid = false;
        drawable.invalidateSelf();
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void onValueChanged() {
        invalidate();
    }

    @Override
    public void linkNodes(List<TreeNode> contents, List<TreeNode> others) {
        for (int i = 0; i < contents.size(); i++) {
            TreeNode node = contents.get(i);
            // Keeps only trim paths of type SIMULTANEOUSLY; non-trim nodes and other trim types
            // are skipped.
            if (!(node instanceof TrimPathContent)) {
                continue;
            }

            TrimPathContent trimPathContent = (TrimPathContent) node;
            if (trimPathContent.getType() != ShapeTrimPath.Type.SIMULTANEOUSLY) {
                continue;
            }

            trimPaths.addItem(trimPathContent);
            trimPathContent.addUpdateListener(this);
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public Path getPath() {
        if (pathValid) {
            return path;
        }

        // The reset comes before the hidden check, so a hidden shape returns an empty path that is
        // still cached.
        this.path.reset();
        if (this.model.isHidden()) {
            pathValid = true;
            return path;
        }

        PointF size = sizeAnimation.getValue();
        float x = size.x / 2.0F;
        float y = size.y / 2.0F;
        // 0.55228 is the usual Bézier control-point ratio for approximating a quarter ellipse. For
        // a size of 100x40, the radii are x=50 and y=20, giving control offsets of about 27.6 and
        // 11.0.
        float halfMagic = x * 0.55228F;
        float halfMagicY = y * 0.55228F;
        this.path.reset();
        // Both branches start at the top point (0, -y). The normal branch runs through right,
        // bottom and left, while the reversed branch runs through left, bottom and right. This
        // direction affects how trims cut the outline.
        if (this.model.isReversed()) {
            this.path.moveTo(0.0F, -y);
            this.path.cubicTo(0.0F - halfMagic, -y, -x, 0.0F - halfMagicY, -x, 0.0F);
            this.path.cubicTo(-x, 0.0F + halfMagicY, 0.0F - halfMagic, y, 0.0F, y);
            this.path.cubicTo(0.0F + halfMagic, y, x, 0.0F + halfMagicY, x, 0.0F);
            this.path.cubicTo(x, 0.0F - halfMagicY, 0.0F + halfMagic, -y, 0.0F, -y);
        } else {
            this.path.moveTo(0.0F, -y);
            this.path.cubicTo(0.0F + halfMagic, -y, x, 0.0F - halfMagicY, x, 0.0F);
            this.path.cubicTo(x, 0.0F + halfMagicY, 0.0F + halfMagic, y, 0.0F, y);
            this.path.cubicTo(0.0F - halfMagic, y, -x, 0.0F + halfMagicY, -x, 0.0F);
            this.path.cubicTo(-x, 0.0F - halfMagicY, 0.0F - halfMagic, -y, 0.0F, -y);
        }

        PointF position = positionAnimation.getValue();
        // The ellipse is built centered on the origin, so this offset puts its center at the
        // animated position; for example, a position of (10, 5) moves the top point from (0, -y)
        // to (10, 5 - y).
        this.path.offset(position.x, position.y);
        this.path.close();
        // Trims are applied to the final path, after it has been offset and closed.
        trimPaths.applyToPath(this.path);
        pathValid = true;
        return path;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueHolder3<T> callback) {
        // Properties are compared by identity against the DrawConstants keys, and any other
        // property is ignored.
        if (property == DrawConstants.ELLIPSE_SIZE) {
            sizeAnimation.setValueCallback((ValueHolder3<PointF>) callback);
        } else if (property == DrawConstants.POSITION) {
            positionAnimation.setValueCallback((ValueHolder3<PointF>) callback);
        }

    }
}
