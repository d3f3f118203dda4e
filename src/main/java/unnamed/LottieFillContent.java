/*
 * Lottie fill content that collects the path providers linked after it, merges their paths under
 * the current matrix and fills the result with an animated color and opacity. The constructor
 * builds color and opacity animations from the ShapeFill, plus optional blur and shadow animations
 * drawn from the layer, and registers this object as each one's update listener; invalidate asks
 * the LottieDrawable to redraw. linkNodes has to run before layout or draw, as the path list is
 * only filled there, and addValueCallback lets dynamic properties override each animated value.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders valid {@link ShapeFill} items to a {@link Canvas}.
 */
public class LottieFillContent implements TileDrawable, AnimatableValue.AnimationListener, KeyPathElement {
    public final Path path = new Path();
    public final Paint paint = new AlphaPaint(Paint.ANTI_ALIAS_FLAG);

    public final String name;
    public final LottieDrawable drawable;
    public final BaseLayer layer;
    @Nullable
    public AnimatableValue<ColorFilter, ColorFilter> colorFilter;
    @Nullable
    public AnimatableValue<Float, Float> blurRadius;
    public final AnimatableValue<Integer, Integer> colorKeyframes;
    public final AnimatableValue<Integer, Integer> alphaKeyframes;
    public final List<PathProvider> paths = new ArrayList<>();
    @Nullable
    public ShadowPaintAnimator dashPattern;
    public final boolean hidden;
    public float lastBlur;

    public LottieFillContent(LottieDrawable drawable, BaseLayer layer, ShapeFill fill) {
        this.layer = layer;
        this.name = fill.getName();
        this.hidden = fill.isHidden();
        this.drawable = drawable;
        // The blur animation exists only when layer.v() is non-null; a FLOAT_10 callback can also
        // create one later.
        if (layer.v() != null) {
            this.blurRadius = layer.v().a().a();
            this.blurRadius.addUpdateListener(this);
            layer.i(this.blurRadius);
        } else {
            this.blurRadius = null;
        }

        if (layer.x() != null) {
            this.dashPattern = new ShadowPaintAnimator(this, layer, layer.x());
        } else {
            this.dashPattern = null;
        }
        // Without both a color and an opacity, the keyframe fields stay null and the path keeps
        // its default fill type.
        if (fill.getColor() != null && fill.getOpacity() != null) {
            this.path.setFillType(fill.getFillType());
            this.colorKeyframes = fill.getColor().createAnimation();
            this.colorKeyframes.addUpdateListener(this);
            layer.i(this.colorKeyframes);
            this.alphaKeyframes = fill.getOpacity().createAnimation();
            this.alphaKeyframes.addUpdateListener(this);
            layer.i(this.alphaKeyframes);

        } else {
            this.alphaKeyframes = null;
            this.colorKeyframes = null;
        }
    }

    @Override
    public void layout(RectF outBounds, Matrix matrix, boolean applyParents) {
        // Rebuilds the merged path under the given matrix and reports its bounds grown by one
        // pixel per side, e.g. 10,10 to 50,30 becomes 9,9 to 51,31; computeBounds with exact false
        // uses control points, so curves can give slightly larger bounds.
        this.path.reset();
        for (int i = 0; i < this.paths.size(); ++i) {
            this.path.addPath(this.paths.get(i).getPath(), matrix);
        }

        this.path.computeBounds(outBounds, false);
        outBounds.set(outBounds.left - 1.0F, outBounds.top - 1.0F, outBounds.right + 1.0F, outBounds.bottom + 1.0F);
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        if (this.hidden) {
            return;
        }
        TraceUtils.beginSection("FillContent#draw");
        // The color comes from the color animation cast to ColorValueAnimation; only its RGB bits
        // are kept below.
        int color = ((ColorValueAnimation) this.colorKeyframes).getIntValue();
        // Opacity keyframes are 0 to 100 and scale parentAlpha 0 to 255: parent 255 and opacity 50
        // give 1.0 * 50 / 100 * 255 = 127.5, truncated to 127, then clamped to 0 to 255 and placed
        // in the top byte.
        int alpha = (int) (parentAlpha / 255.0F * this.alphaKeyframes.getValue().intValue() / 100.0F * 255.0F);
        Paint paint = this.paint;
        paint.setColor(MiscUtils.clamp(alpha, 0, 255) << 24 | color & 0xffffff);

        if (this.colorFilter != null) {
            this.paint.setColorFilter(this.colorFilter.getValue());
        }
        if (this.blurRadius != null) {
            float blur = this.blurRadius.getValue().floatValue();
            // A zero radius removes the mask filter; a new one is taken from layer.w only when the
            // radius differs from the previous draw, which lastBlur records.
            if (blur == 0.0F) {
                this.paint.setMaskFilter(null);
            } else if (blur != this.lastBlur) {
                this.paint.setMaskFilter(this.layer.w(blur));
            }
            this.lastBlur = blur;
        }
        // The shadow animator applies its current settings to the paint before the path is drawn.
        if (this.dashPattern != null) {
            this.dashPattern.applyShadow(this.paint);
        }
        // The path is rebuilt here as in layout because the matrix passed to draw can differ from
        // the one passed to layout.
        this.path.reset();
        for (int i = 0; i < this.paths.size(); ++i) {
            this.path.addPath(this.paths.get(i).getPath(), matrix);
        }

        canvas.drawPath(this.path, this.paint);
        TraceUtils.endSection("FillContent#draw");
    }

    @Override
    public void invalidate() {
        this.drawable.invalidateSelf();
    }

    @Override
    public void linkNodes(List<TreeNode> contentsBefore, List<TreeNode> contentsAfter) {
        // Only PathProvider nodes from contentsAfter are kept, other node types are skipped, and a
        // second call adds the same providers again.
        for (int i = 0; i < contentsAfter.size(); ++i) {
            TreeNode node = contentsAfter.get(i);
            if (node instanceof PathProvider) {
                this.paths.add((PathProvider) node);
            }
        }
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueHolder3<T> callback) {
        // Properties are matched by reference against DrawConstants keys; an unknown key, or a
        // shadow key when there is no shadow animator, is ignored.
        if (property == DrawConstants.INTEGER_1) {
            this.colorKeyframes.setValueCallback((ValueHolder3<Integer>) callback);
        } else if (property == DrawConstants.INTEGER_4) {
            this.alphaKeyframes.setValueCallback((ValueHolder3<Integer>) callback);
        } else if (property == DrawConstants.SCRATCH_COLOR_FILTER_K) {
            // The previous color filter animation is passed to layer.G before being replaced, and
            // a null callback just leaves colorFilter null.
            if (this.colorFilter != null) {
                this.layer.G(this.colorFilter);
            }

            if (callback == null) {
                this.colorFilter = null;
            } else {
                this.colorFilter = new ValueCallbackKeyframeAnimation<>((ValueHolder3<ColorFilter>) callback);
                this.colorFilter.addUpdateListener(this);
                this.layer.i(this.colorFilter);
            }
        } else if (property == DrawConstants.FLOAT_10) {
            // An existing blur animation takes the callback directly; otherwise a callback-driven
            // one is created, listened to and passed to layer.i.
            if (this.blurRadius != null) {
                this.blurRadius.setValueCallback((ValueHolder3<Float>) callback);
            } else {
                this.blurRadius = new ValueCallbackKeyframeAnimation<>((ValueHolder3<Float>) callback);
                this.blurRadius.addUpdateListener(this);
                this.layer.i(this.blurRadius);
            }
        } else if (property == DrawConstants.INTEGER_5 && this.dashPattern != null) {
            this.dashPattern.setColorCallback((ValueHolder3) callback);
        } else if (property == DrawConstants.FLOAT_15_COPY && this.dashPattern != null) {
            this.dashPattern.setOpacityCallback((ValueHolder3) callback);
        } else if (property == DrawConstants.FLOAT_16_COPY && this.dashPattern != null) {
            this.dashPattern.setAngleCallback((ValueHolder3) callback);
        } else if (property == DrawConstants.FLOAT_17_COPY && this.dashPattern != null) {
            this.dashPattern.setDistanceCallback((ValueHolder3) callback);
        } else if (property == DrawConstants.FLOAT_18 && this.dashPattern != null) {
            this.dashPattern.setRadiusCallback((ValueHolder3) callback);
        }

    }
}
