/*
 * Fills the combined path of linked PathProvider contents with a linear or radial gradient. The
 * constructor creates animations for the colors, opacity and start and end points, plus blur and
 * shadow when the layer supplies them, and listens to each so any change invalidates the drawable.
 * linkNodes must run first so that paths is filled. Each draw then rebuilds the path under the
 * parent matrix and takes a shader from a cache keyed by quantized animation progress. It applies
 * the color filter, blur, shadow and alpha before drawing, and addValueCallback swaps in
 * callback-driven animations.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

public class GradientFillContent implements TileDrawable, AnimatableValue.AnimationListener,
        KeyPathElement {
  public final com.airbnb.lottie.model.layer.a_2 layer;
  @NonNull public final String name;
  public final boolean hidden;
  public final LottieDrawable drawable;
  public final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
  public final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
  public final Path path = new Path();
  public final Paint paint = new AlphaPaint(Paint.ANTI_ALIAS_FLAG);
  public final RectF bounds = new RectF();
  public final List<PathProvider> paths = new ArrayList<>();
  public final GradientType gradientType;
  public final AnimatableValue<ColorRamp, ColorRamp> colors;
  public final AnimatableValue<Integer, Integer> opacity;
  public final AnimatableValue<PointF, PointF> startPoint;
  public final AnimatableValue<PointF, PointF> endPoint;
  public final int cacheSteps;
  @Nullable public ValueCallbackKeyframeAnimation colorCallbackAnimation;
  @Nullable public AnimatableValue<ColorFilter, ColorFilter> colorFilterAnimation;
  @Nullable public AnimatableValue<Float, Float> blurAnimation;
  @Nullable public ShadowPaintAnimator shadowAnimator;
  public float lastBlurRadius = 0f;

  public GradientFillContent(
      LottieDrawable drawable,
      LottieComposition composition,
      com.airbnb.lottie.model.layer.a_2 layer,
      GradientFillData gradientFillData) {
    this.layer = layer;
    this.name = gradientFillData.getName();
    this.hidden = gradientFillData.isHidden();
    this.drawable = drawable;
    gradientType = gradientFillData.getGradientType();
    path.setFillType(gradientFillData.getFillType());
    // Number of progress buckets used by getGradientHash. A duration of 3200 gives 100 buckets,
    // but a duration under 32 gives 0, so every progress rounds to 0, the hash is always 17 and
    // one gradient per type is reused.
    cacheSteps = (int) (composition.getDuration() / 32f);
    colors = gradientFillData.getGradientColor().createAnimation();
    colors.addUpdateListener(this);
    layer.i(colors);
    opacity = gradientFillData.getOpacity().createAnimation();
    opacity.addUpdateListener(this);
    layer.i(opacity);
    startPoint = gradientFillData.getStartPoint().createAnimation();
    startPoint.addUpdateListener(this);
    layer.i(startPoint);
    endPoint = gradientFillData.getEndPoint().createAnimation();
    endPoint.addUpdateListener(this);
    layer.i(endPoint);
    // **模糊
    if (layer.v() != null) {
      blurAnimation = layer.v().getRadius().createAnimation();
      blurAnimation.addUpdateListener(this);
      layer.i(blurAnimation);
    }
    // **阴影
    if (layer.x() != null) {
      shadowAnimator = new ShadowPaintAnimator(this, layer, layer.x());
    }
  }

  // **计算区域
  @Override
  public void layout(RectF outBounds, Matrix matrix, boolean applyParents) {
    // Rebuilds the path from every linked path, transformed by the given matrix, then measures it
    // with computeBounds using exact set to false.
    path.reset();

    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), matrix);
    }

    path.computeBounds(outBounds, false);
    // Pad the bounds by one pixel on each side.
    outBounds.set(
        outBounds.left - 1,
        outBounds.top - 1,
        outBounds.right + 1,
        outBounds.bottom + 1);
  }

  /**
   * With no color callback, the ramp's colors are returned unchanged. With a callback of equal
   * length, the callback colors are written into the passed array. With a different length, a new
   * array of that length is filled and returned.
   */
  public final int[] applyDynamicColorsIfNeeded(int[] colors) {
    if (colorCallbackAnimation != null) {
      Integer[] dynamicColors = (Integer[]) colorCallbackAnimation.getValue();
      if (colors.length == dynamicColors.length) {
        for (int i = 0; i < colors.length; i++) {
          colors[i] = dynamicColors[i];
        }
      } else {
        // A different number of dynamic colors replaces the array.
        colors = new int[dynamicColors.length];
        for (int i = 0; i < dynamicColors.length; i++) {
          colors[i] = dynamicColors[i];
        }
      }
    }
    return colors;
  }

  @Override
  public void resolveKeyPath(
      KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    MiscUtils.resolveKeyPath(keyPath, depth, accumulator, currentPartialKeyPath, this);
  }
  // **绘制
  @Override
  public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Returning before beginSection keeps each beginSection paired with an endSection.
    if (hidden) {
      return;
    }
    TraceUtils.beginSection("GradientFillContent#draw");
    path.reset();
    for (int i = 0; i < paths.size(); i++) {
      path.addPath(paths.get(i).getPath(), parentMatrix);
    }
    path.computeBounds(bounds, false);

    Shader shader;
    if (gradientType == GradientType.LINEAR) {
      shader = createLinearGradient();
    } else {
      shader = createRadialGradient();
    }
    // The gradient points are in the same space as the untransformed paths, so the shader gets the
    // same parent matrix as the path.
    shader.setLocalMatrix(parentMatrix);
    paint.setShader(shader);

    if (colorFilterAnimation != null) {
      paint.setColorFilter(colorFilterAnimation.getValue());
    }

    // **模糊
    if (blurAnimation != null) {
      float blurRadius = blurAnimation.getValue();
      // A radius of 0 removes the mask filter. lastBlurRadius is stored even when it is 0, so a
      // later nonzero radius always builds a new filter.
      if (blurRadius == 0f) {
        paint.setMaskFilter(null);
      } else if (blurRadius != lastBlurRadius) {
        // The mask filter is only recreated when the radius changes.
        BlurMaskFilter blur = new BlurMaskFilter(blurRadius,
            BlurMaskFilter.Blur.NORMAL);
        paint.setMaskFilter(blur);
      }
      lastBlurRadius = blurRadius;
    }
    // **阴影
    if (shadowAnimator != null) {
      shadowAnimator.applyTo(paint);
    }

    // Opacity is on a 0 to 100 scale, combined with the parent's 0 to 255 alpha. For example,
    // parentAlpha 255 and opacity 50 give 0.5 × 255 = 127.5, which truncates to 127 and is then
    // clamped to 0 to 255.
    int alpha = (int) ((parentAlpha / 255f * opacity.getValue() / 100f) * 255);
    paint.setAlpha(MiscUtils.clamp(alpha, 0, 255));
    canvas.drawPath(path, paint);
    TraceUtils.endSection("GradientFillContent#draw");
  }

  @Override
  public void onValueChanged() {
    // Every registered animation reports here, so any animated value change schedules a redraw of
    // the whole drawable.
    drawable.invalidateSelf();
  }

  @Override
  public void linkNodes(List<TreeNode> toLink, List<TreeNode> contentsBefore) {
    // Only earlier contents that are PathProvider are kept, in their order. The list is appended
    // to, so a second call adds the same providers again.
    for (int i = 0; i < contentsBefore.size(); i++) {
      TreeNode content = contentsBefore.get(i);
      if (content instanceof PathProvider) {
        paths.add((PathProvider) content);
      }
    }
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public <T> void addValueCallback(
      T property, @Nullable ValueHolder3<T> callback) {
    // Properties are matched by reference identity against DrawConstants keys. A property that
    // matches no branch, or a shadow key when shadowAnimator is null, is ignored.
    if (property == DrawConstants.INTEGER_4) {
      opacity.setValueCallback((ValueHolder3<Integer>) callback);
    } else if (property == DrawConstants.SCRATCH_COLOR_FILTER_K) {
      if (colorFilterAnimation != null) {
        // The old animation is handed to layer.G before the field is replaced or cleared.
        layer.G(colorFilterAnimation);
      }

      if (callback == null) {
        colorFilterAnimation = null;
      } else {
        colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(callback);
        colorFilterAnimation.addUpdateListener(this);
        layer.i(colorFilterAnimation);
      }
    } else if (property == DrawConstants.EMPTY_INTEGER_ARRAY_L) {
      if (colorCallbackAnimation != null) {
        layer.G(colorCallbackAnimation);
      }
      if (callback == null) {
        colorCallbackAnimation = null;
      } else {
        // Cached gradients were built from the previous colors, so both caches are emptied before
        // the callback colors take effect.
        linearGradientCache.clear();
        radialGradientCache.clear();
        colorCallbackAnimation = new ValueCallbackKeyframeAnimation<>(callback);
        colorCallbackAnimation.addUpdateListener(this);
        layer.i(colorCallbackAnimation);
      }
      // **模糊
    } else if (property == DrawConstants.FLOAT_17) {
      // An existing blur animation just gets the new callback; otherwise a callback-driven blur
      // animation is created and registered like the constructor's.
      if (blurAnimation != null) {
        blurAnimation.setValueCallback((ValueHolder3<Float>) callback);
      } else {
        blurAnimation = new ValueCallbackKeyframeAnimation<>(callback);
        blurAnimation.addUpdateListener(this);
        layer.i(blurAnimation);
      }
    // **阴影
    } else if (property == DrawConstants.INTEGER_5 && shadowAnimator != null) {
      shadowAnimator.setColorCallback((ValueHolder3) callback);
    } else if (property == DrawConstants.FLOAT_15_COPY && shadowAnimator != null) {
      shadowAnimator.setOpacityCallback((ValueHolder3) callback);
    } else if (property == DrawConstants.FLOAT_16_COPY && shadowAnimator != null) {
      shadowAnimator.setDirectionCallback((ValueHolder3) callback);
    } else if (property == DrawConstants.FLOAT_17_COPY && shadowAnimator != null) {
      shadowAnimator.setDistanceCallback((ValueHolder3) callback);
    } else if (property == DrawConstants.FLOAT_18 && shadowAnimator != null) {
      shadowAnimator.setRadiusCallback((ValueHolder3) callback);
    }
  }

  /**
   * Quantizes each progress into cacheSteps buckets and multiplies them into a seed of 17. For
   * example, with 100 steps, start progress 0.5 gives 50 and color progress 0.25 gives 25, while
   * end progress 0 is skipped: 17 × 31 × 50 × 31 × 25 = 20421250. Zero factors are skipped so they
   * do not zero the whole product.
   */
  public final int getGradientHash() {
    int startPointProgress = Math.round(startPoint.getProgress() * cacheSteps);
    int endPointProgress = Math.round(endPoint.getProgress() * cacheSteps);
    int colorProgress = Math.round(colors.getProgress() * cacheSteps);
    int hash = 17;
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }

  public final LinearGradient createLinearGradient() {
    int gradientHash = getGradientHash();
    // The int hash is widened to a long key; a hit returns the cached shader without reading the
    // current animation values.
    LinearGradient gradient = linearGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = this.startPoint.getValue();
    PointF endPoint = this.endPoint.getValue();
    ColorRamp colorRamp = this.colors.getValue();
    // Colors come from the ramp, possibly replaced by callback colors. Stop positions always come
    // from the ramp's keys.
    int[] colors = applyDynamicColorsIfNeeded(colorRamp.getValues());
    float[] positions = colorRamp.getKeys();
    LinearGradient newGradient =
        new LinearGradient(
            startPoint.x,
            startPoint.y,
            endPoint.x,
            endPoint.y,
            colors,
            positions,
            Shader.TileMode.CLAMP);
    linearGradientCache.put(gradientHash, newGradient);
    return newGradient;
  }

  public final RadialGradient createRadialGradient() {
    int gradientHash = getGradientHash();
    RadialGradient gradient = radialGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = this.startPoint.getValue();
    PointF endPoint = this.endPoint.getValue();
    ColorRamp colorRamp = this.colors.getValue();
    int[] colors = applyDynamicColorsIfNeeded(colorRamp.getValues());
    float[] positions = colorRamp.getKeys();
    float x0 = startPoint.x;
    float y0 = startPoint.y;
    float x1 = endPoint.x;
    float y1 = endPoint.y;
    // The gradient is centered on the start point, and its radius is the distance to the end
    // point. For example, start (0, 0) and end (3, 4) give radius 5.
    float r = (float) Math.hypot(x1 - x0, y1 - y0);
    // Avoid a zero or negative radius.
    if (r <= 0) {
      // Coincident start and end points give a distance of 0, which RadialGradient rejects, so a
      // tiny positive radius is used instead.
      r = 0.001f;
    }
    RadialGradient newGradient =
        new RadialGradient(
            x0, y0, r,
            colors, positions, Shader.TileMode.CLAMP);
    radialGradientCache.put(gradientHash, newGradient);
    return newGradient;
  }
}
