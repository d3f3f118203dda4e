/*
 * Drives a Paint shadow layer from five animated values: color, opacity, angle, distance and
 * radius. They come from a SchemeTokens container and are registered with a layer. Any value
 * change sets a dirty flag and notifies the outer listener. applyShadow then recomputes the
 * offsets and color once and clears the flag, so repeated draws without changes skip the work.
 * Callbacks can override each value, and opacity callbacks are rescaled by 2.55.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.Nullable;

import com.airbnb.lottie.model.layer.BaseLayer;

public class ShadowPaintAnimator implements AnimatableValue.AnimationListener {
    public final AnimatableValue.AnimationListener listener;
    public final AnimatableValue<Float, Float> opacityAnimation;
    public final AnimatableValue<Float, Float> radiusAnimation;
    public final AnimatableValue<Integer, Integer> colorAnimation;
    public final AnimatableValue<Float, Float> angleAnimation;
    public final AnimatableValue<Float, Float> distanceAnimation;

    /**
     * Starts true so that the first applyShadow always sets the shadow.
     */
    public boolean needsUpdate = true;

    public ShadowPaintAnimator(
            AnimatableValue.AnimationListener listener, BaseLayer layer, SchemeTokens shadowContainer) {
        this.listener = listener;
        // The container's base, primary, secondary, tertiary and neutral entries feed color,
        // opacity, angle, distance and radius in that order; each animation reports changes to
        // this object and is passed to layer.i.
        colorAnimation = shadowContainer.getBase().createAnimation();
        colorAnimation.addUpdateListener(this);
        layer.i(colorAnimation);

        opacityAnimation = shadowContainer.getPrimary().createAnimation();
        opacityAnimation.addUpdateListener(this);
        layer.i(opacityAnimation);

        angleAnimation = shadowContainer.getSecondary().createAnimation();
        angleAnimation.addUpdateListener(this);
        layer.i(angleAnimation);

        distanceAnimation = shadowContainer.getTertiary().createAnimation();
        distanceAnimation.addUpdateListener(this);
        layer.i(distanceAnimation);

        radiusAnimation = shadowContainer.getNeutral().createAnimation();
        radiusAnimation.addUpdateListener(this);
        layer.i(radiusAnimation);
    }

    @Override
    public void onValueChanged() {
        // Marks the shadow stale before forwarding, so the next applyShadow recomputes it.
        needsUpdate = true;
        listener.onValueChanged();
    }

    public void setColorCallback(@Nullable ValueHolder3<Integer> callback) {
        colorAnimation.setValueCallback(callback);
    }

    public void setOpacityCallback(@Nullable ValueHolder3<Float> callback) {
        if (callback == null) {
            opacityAnimation.setValueCallback(null);
        } else {
            opacityAnimation.setValueCallback(new ValueHolder3<Float>() {
                @Override
                public @Nullable
                Float getValue(FrameInfo<Float> LFrameInfo) {
                    // A null from the supplied callback stays null; otherwise the value is scaled,
                    // so 40 becomes 102 and 100 becomes 255.
                    Float alpha = callback.getValue(LFrameInfo);
                    if(alpha == null) {
                        return null;
                    } else {
                        return alpha * 2.55f;
                    }
                }
            });
        }
    }

    public void setRadiusCallback(@Nullable ValueHolder3<Float> callback) {
        radiusAnimation.setValueCallback(callback);
    }

    public void setAngleCallback(@Nullable ValueHolder3<Float> callback) {
        angleAnimation.setValueCallback(callback);
    }

    public void setDistanceCallback(@Nullable ValueHolder3<Float> callback) {
        distanceAnimation.setValueCallback(callback);
    }

    public void applyShadow(Paint paint) {
        // Returns without touching the paint when no value changed since the last call.
        if (!needsUpdate) {
            return;
        }
        needsUpdate = false;
        // The angle is in degrees, and dy = cos(angle+π)·distance = -cos(angle)·distance. So 0°
        // with distance 10 gives dx 0, dy -10, and 90° gives dx 10, dy about 0.
        double angleInRadians = angleAnimation.getValue() * (Math.PI / 180);
        float distance = distanceAnimation.getValue();
        float dx = (float) Math.sin(angleInRadians) * distance;
        float dy = (float) Math.cos(angleInRadians + Math.PI) * distance;

        // The color's own alpha is discarded and the rounded opacity is used instead; opacity
        // 127.6 with 0xFF336699 gives 0x80336699.
        int color = colorAnimation.getValue();
        int multipliedColor =
                Color.argb(
                        (int) Math.round(opacityAnimation.getValue()),
                        Color.red(color),
                        Color.green(color),
                        Color.blue(color));

        paint.setShadowLayer(radiusAnimation.getValue(), dx, dy, multipliedColor);
    }
}
