/*
 * Strokes a path with a linear or radial gradient. Each draw builds or reuses a shader from three
 * animations (start point, end point and gradient colours), puts it on the inherited paint, and
 * lets the base class do the stroking. Shaders are cached in two LongSparseArrays keyed by
 * computeCacheHashCode, so frames whose rounded progress matches reuse one shader. An optional
 * value-callback animation, installed through setValueCallback, can replace the gradient's colours
 * in resolveColors. The constructor subscribes this object to each animation and adds each one to
 * the layer, so the layer advances them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientStroke;
import com.airbnb.lottie.model.content.GradientType;
import com.airbnb.lottie.model.layer.BaseLayer;

public class GradientStrokeContent extends BaseStrokeContent {
    public final BaseKeyframeAnimation2<ColorGradient, ColorGradient> gradientColorAnimation;

    @Nullable
    public ValueCallbackKeyframeAnimation valueCallback;
    public final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
    public final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
    public final RectF boundsRect = new RectF();
    public final String name;
    public final GradientType gradientType;
    public final boolean hidden;
    /**
     * The number of progress buckets per animation, the composition duration divided by 32 and
     * truncated: for example, a duration of 3200 gives 100 buckets.
     */
    public final int cacheSteps;

    public final BaseKeyframeAnimation2<PointF, PointF> startPointAnimation;
    public final BaseKeyframeAnimation2<PointF, PointF> endPointAnimation;

    public GradientStrokeContent(LottieDrawable lottieDrawable, BaseLayer baseLayer, GradientStroke data) {
        super(lottieDrawable, baseLayer, data.getCapType().toPaintCap(), data.getJoinType().toPaintJoin(), data.getMiterLimit(), data.getOpacity(), data.getWidth(), data.getLineDashPattern(), data.getDashOffset());
        this.name = data.getName();
        this.gradientType = data.getGradientType();
        this.hidden = data.isHidden();
        this.cacheSteps = (int) (lottieDrawable.getComposition().getDuration() / 32.0f);
        this.gradientColorAnimation = data.getGradientColor().createAnimation();
        this.gradientColorAnimation.addUpdateListener(this);
        baseLayer.addAnimation(this.gradientColorAnimation);
        this.startPointAnimation = data.getStartPoint().createAnimation();
        this.startPointAnimation.addUpdateListener(this);
        baseLayer.addAnimation(this.startPointAnimation);
        this.endPointAnimation = data.getEndPoint().createAnimation();
        this.endPointAnimation.addUpdateListener(this);
        baseLayer.addAnimation(this.endPointAnimation);
    }

    @Override
    public void draw(Canvas canvas, Matrix matrix, int parentAlpha) {
        if (this.hidden) {
            return;
        }
        getBounds(this.boundsRect, matrix, false);
        Shader shader;
        if (this.gradientType == GradientType.LINEAR) {
            shader = getLinearGradient();
        } else {
            shader = getRadialGradient();
        }
        // Cached shaders are reused across draws, so the current matrix has to be set on every
        // draw.
        shader.setLocalMatrix(matrix);
        this.paint.setShader(shader);
        super.draw(canvas, matrix, parentAlpha);
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public <T> void setValueCallback(T t, @Nullable ValueHolder3<T> valueCallback) {
        super.setValueCallback(t, valueCallback);
        // The property key is compared by identity, so only this exact constant installs a colour
        // override. Any other key goes only to the base class.
        if (t == DrawConstants.EMPTY_INTEGER_ARRAY_L) {
            ValueCallbackKeyframeAnimation valueCallbackKeyframeAnimation = this.valueCallback;
            if (valueCallbackKeyframeAnimation != null) {
                // The old override is taken off the layer first, so it stops being advanced after
                // it is replaced or cleared.
                this.layer.removeAnimation(valueCallbackKeyframeAnimation);
            }
            if (valueCallback == null) {
                this.valueCallback = null;
                return;
            }
            this.valueCallback = new ValueCallbackKeyframeAnimation<>(valueCallback);
            this.valueCallback.addUpdateListener(this);
            this.layer.addAnimation(this.valueCallback);
        }
    }

    /**
     * With no override, the input array is returned unchanged. If the override has the same
     * length, it is written into the input array in place. Otherwise a new array the size of the
     * override is returned.
     */
    public final int[] resolveColors(int[] colors) {
        ValueCallbackKeyframeAnimation valueCallbackKeyframeAnimation = this.valueCallback;
        if (valueCallbackKeyframeAnimation != null) {
            Integer[] overrideColors = (Integer[]) valueCallbackKeyframeAnimation.getValue();
            if (colors.length == overrideColors.length) {
                for (int i = 0; i < colors.length; i++) {
                    colors[i] = overrideColors[i].intValue();
                }
            } else {
                colors = new int[overrideColors.length];
                for (int i = 0; i < overrideColors.length; i++) {
                    colors[i] = overrideColors[i].intValue();
                }
            }
        }
        return colors;
    }

    /**
     * Rounds each animation's progress to a bucket and folds the three buckets into a hash,
     * skipping any factor that is zero. For example, with cacheSteps 10 and progress 0.5, 0.2 and
     * 1.0, the buckets are 5, 2 and 10: 527*5 = 2635, then 2635*31*2 = 163370, then 163370*31*10 =
     * 50644700. When all buckets are 0 the result is 17.
     */
    public final int computeCacheHashCode() {
        int startRound = Math.round(this.startPointAnimation.getProgress() * this.cacheSteps);
        int endRound = Math.round(this.endPointAnimation.getProgress() * this.cacheSteps);
        int colorRound = Math.round(this.gradientColorAnimation.getProgress() * this.cacheSteps);
        int hash = 17;
        if (startRound != 0) {
            hash = 527 * startRound;
        }
        if (endRound != 0) {
            hash = hash * 31 * endRound;
        }
        return colorRound != 0 ? hash * 31 * colorRound : hash;
    }

    public final LinearGradient getLinearGradient() {
        // The key is computed once and used for both the lookup and the put, so the stored entry
        // matches the lookup.
        int computeCacheHashCode = computeCacheHashCode();
        LinearGradient linearGradient = this.linearGradientCache.get(computeCacheHashCode);
        if (linearGradient != null) {
            return linearGradient;
        }
        PointF startPoint = this.startPointAnimation.getValue();
        PointF endPoint = this.endPointAnimation.getValue();
        ColorGradient gradientColor = this.gradientColorAnimation.getValue();
        // Built from the current animated values. CLAMP extends the end colours beyond the start
        // and end points.
        LinearGradient newGradient = new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, resolveColors(gradientColor.getValues()), gradientColor.getKeys(), Shader.TileMode.CLAMP);
        this.linearGradientCache.put(computeCacheHashCode, newGradient);
        return newGradient;
    }

    public final RadialGradient getRadialGradient() {
        int computeCacheHashCode = computeCacheHashCode();
        RadialGradient radialGradient = this.radialGradientCache.get(computeCacheHashCode);
        if (radialGradient != null) {
            return radialGradient;
        }
        PointF startPoint = this.startPointAnimation.getValue();
        PointF endPoint = this.endPointAnimation.getValue();
        ColorGradient gradientColor = this.gradientColorAnimation.getValue();
        int[] resolveColors = resolveColors(gradientColor.getValues());
        float[] keys = gradientColor.getKeys();
        float x = startPoint.x;
        float y = startPoint.y;
        // The centre is the start point and the radius is the distance to the end point. For
        // example, a start of (0,0) and an end of (3,4) give a radius of 5.
        RadialGradient newGradient = new RadialGradient(x, y, (float) Math.hypot(endPoint.x - x, endPoint.y - y), resolveColors, keys, Shader.TileMode.CLAMP);
        this.radialGradientCache.put(computeCacheHashCode, newGradient);
        return newGradient;
    }
}
