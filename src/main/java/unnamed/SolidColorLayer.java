/*
 * Fills a four-cornered shape with one colour. The corners (0,0), (q,0), (q,p), (0,p) taken from
 * the layer are mapped through the draw matrix into a reused path and filled with a paint coloured
 * by layer.o(). Drawing alpha combines the parent alpha, the colour's own alpha and an optional
 * opacity percentage. A colour filter can be attached through addValueCallback, and getBounds maps
 * the same rectangle through this.o.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;

public class SolidColorLayer extends BaseLayer {

    @Nullable
    public BaseKeyframeAnimation2<ColorFilter, ColorFilter> colorFilterAnimation;
    public final Layer layer;
    public final Paint paint;
    public final Path path;
    public final float[] points;
    public final RectF rect;

    public SolidColorLayer(LottieDrawable lottieDrawable, Layer layer) {
        super(lottieDrawable, layer);
        this.rect = new RectF();
        this.paint = new PaintCompat();
        this.points = new float[8];
        this.path = new Path();
        this.layer = layer;
        // Alpha starts at 0; drawLayer sets it afresh on every draw.
        this.paint.setAlpha(0);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(layer.o());
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable ValueCallbackAdapter<T> callback) {
        super.addValueCallback(property, callback);
        // Only the colour-filter key replaces the animation; a null callback clears it, and other
        // keys go to the superclass alone.
        if (property == DrawConstants.SCRATCH_COLOR_FILTER_K) {
            if (callback == null) {
                this.colorFilterAnimation = null;
            } else {
                this.colorFilterAnimation = new ValueCallbackKeyframeAnimation<>((ValueCallbackAdapter<ColorFilter>) callback);
            }
        }
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        this.rect.set(0.0f, 0.0f, this.layer.q(), this.layer.p());
        // mapRect gives the axis-aligned box around the transformed rectangle, replacing whatever
        // the superclass wrote to outBounds.
        this.o.mapRect(this.rect);
        outBounds.set(this.rect);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix matrix, int parentAlpha) {
        int layerAlpha = Color.alpha(this.layer.o());
        // A fully transparent colour skips drawing, and the colour filter is not updated either.
        if (layerAlpha == 0) {
            return;
        }
        // Combine parent alpha, the color's own alpha and the layer opacity (percent)
        int alpha = (int) (parentAlpha / 255.0f
                * (layerAlpha / 255.0f * (this.x.h() == null ? 100 : ((Integer) this.x.h().getValue()).intValue()) / 100.0f) * 255.0f);
        // Example: parent 255, colour alpha 128 and opacity 50 give 255/255 * (128/255 * 50/100) *
        // 255 = 64; with no opacity value, 100 is used.
        this.paint.setAlpha(alpha);
        BaseKeyframeAnimation2<ColorFilter, ColorFilter> animation = this.colorFilterAnimation;
        if (animation != null) {
            this.paint.setColorFilter(animation.getValue());
        }
        if (alpha > 0) {
            // The array holds the four corners as x,y pairs in drawing order and is refilled on
            // each draw.
            float[] pts = this.points;
            pts[0] = 0.0f;
            pts[1] = 0.0f;
            pts[2] = this.layer.q();
            float[] pts2 = this.points;
            pts2[3] = 0.0f;
            pts2[4] = this.layer.q();
            this.points[5] = this.layer.p();
            float[] pts3 = this.points;
            pts3[6] = 0.0f;
            pts3[7] = this.layer.p();
            // mapPoints transforms in place, so the path follows any rotation or skew in the
            // matrix.
            matrix.mapPoints(this.points);
            // The path field is reused across draws; without this reset, earlier outlines would
            // pile up in it.
            this.path.reset();
            Path path = this.path;
            float[] pts4 = this.points;
            path.moveTo(pts4[0], pts4[1]);
            Path path2 = this.path;
            float[] pts5 = this.points;
            path2.lineTo(pts5[2], pts5[3]);
            Path path3 = this.path;
            float[] pts6 = this.points;
            path3.lineTo(pts6[4], pts6[5]);
            Path path4 = this.path;
            float[] pts7 = this.points;
            path4.lineTo(pts7[6], pts7[7]);
            Path path5 = this.path;
            float[] pts8 = this.points;
            // Returns to the first corner before closing, so the outline is a full loop.
            path5.lineTo(pts8[0], pts8[1]);
            this.path.close();
            canvas.drawPath(this.path, this.paint);
        }
    }
}
