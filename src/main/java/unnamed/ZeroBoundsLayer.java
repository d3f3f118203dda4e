/*
 * A Lottie layer that draws nothing and reports empty bounds, so it takes no space in bound
 * calculations.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.BaseLayer;
import com.airbnb.lottie.model.layer.Layer;

public class ZeroBoundsLayer extends BaseLayer {
    public ZeroBoundsLayer(LottieDrawable lottieDrawable, Layer layer) {
        super(lottieDrawable, layer);
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix matrix, int alpha) {
    }

    @Override
    public void getBounds(RectF bounds, Matrix matrix, boolean applyParents) {
        // The base call runs first, then its result is overwritten, so bounds always end as
        // (0,0,0,0) whatever the matrix.
        super.getBounds(bounds, matrix, applyParents);
        bounds.set(0.0f, 0.0f, 0.0f, 0.0f);
    }
}
