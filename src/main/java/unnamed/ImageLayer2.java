/*
 * Draws one image layer of a Lottie animation as a bitmap stretched to a scaled size. getBitmap
 * picks the bitmap, and drawLayer paints it under the parent matrix with an optional color filter.
 * getBounds reports the same scaled asset size. addValueCallback swaps in or clears the dynamic
 * bitmap and color-filter sources that getBitmap and drawLayer read.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.layer.Layer;

/**
 * Draws an image as a leaf layer in an animation.
 */
public class ImageLayer2 extends com.airbnb.lottie.model.layer.BaseLayer {
    public final Paint paint = new AlphaPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Both rects are reused on every draw rather than allocated per frame.
     */
    public final Rect srcRect = new Rect();
    public final Rect dstRect = new Rect();
    /**
     * Fixed at construction. When null, drawLayer draws nothing and getBounds keeps the base class
     * bounds.
     */
    @Nullable
    public final ImageSpec imageAsset;
    @Nullable
    public la0<ColorFilter, ColorFilter> colorFilterAnimation;
    @Nullable
    public la0<Bitmap, Bitmap> bitmapAnimation;

    public ImageLayer2(LottieDrawable lottieDrawable, Layer layer) {
        super(lottieDrawable, layer);
        imageAsset = lottieDrawable.K(layer.m());
    }

    /**
     * 优先使用动态设置的图片，其次从LottieDrawable根据图片id获取，最后从图片资源获取
     */
    @Nullable
    public final Bitmap getBitmap() {
        if (bitmapAnimation != null) {
            //动态设置的图片
            Bitmap bitmap = bitmapAnimation.h();
            if (bitmap != null)
                return bitmap;
        }
        //从LottieDrawable获取
        String imageId = layerModel.m();
        Bitmap returnBitmap = lottieDrawable.D(imageId);
        if (returnBitmap != null) {
            return returnBitmap;
        }

        if (imageAsset != null) {
            return imageAsset.getBitmap();
        }
        return null;
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);

        // Bounds use the asset's declared size times the global scale, mapped through the layer's
        // boundsMatrix, and replace what the base class computed.
        if (imageAsset != null) {
            float scale = FloatParserFactory.getScale();
            outBounds.set(0, 0, imageAsset.getWidth() * scale, imageAsset.getHeight() * scale);
            boundsMatrix.mapRect(outBounds);
        }
    }

    @Override
    public <T> void addValueCallback(T property, @Nullable unnamed.ValueHolder3<T> callback) {
        super.addValueCallback(property, callback);
        // Properties are matched by reference. A null callback clears the override, so drawing
        // falls back to the other sources.
        if (property == DrawConstants.SCRATCH_COLOR_FILTER_K) {
            if (callback == null) {
                //清除colorFilter回调（恢复成初始状态）
                colorFilterAnimation = null;
            } else {
                //设置颜色过滤器回调
                colorFilterAnimation = new ValueCallbackKeyframeAnimation<>(callback);
            }
        } else if (property == DrawConstants.PIXEL_BITMAP_N) {
            if (callback == null) {
                //恢复成初始状态
                bitmapAnimation = null;
            } else {
                //传入回调
                bitmapAnimation = new ValueCallbackKeyframeAnimation<>(callback);
            }
        }
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        Bitmap bitmap = getBitmap();
        // A recycled bitmap can't be drawn, so the frame is skipped. The asset is required even
        // when the bitmap comes from a callback.
        if (bitmap == null || bitmap.isRecycled() || imageAsset == null) {
            return;
        }

        float scale = FloatParserFactory.getScale();
        paint.setAlpha(parentAlpha);
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.h());
        }
        // save and restore bracket concat, so the parent matrix doesn't carry into later drawing
        // on the canvas.
        canvas.save();
        canvas.concat(parentMatrix);

        //计算图片绘制的大小
        srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // srcRect covers the whole bitmap, so it is stretched into dstRect. With L() true the
        // target is the asset's declared size, otherwise the bitmap's own size, both times scale.
        // An asset of 100x50 with a 200x100 bitmap and scale 2 gives 200x100 or 400x200.
        if (lottieDrawable.L()) {
            int width = (int) (imageAsset.getWidth() * scale);
            int height = (int) (imageAsset.getHeight() * scale);
            dstRect.set(0, 0, width, height);
        } else {
            int width = (int) (bitmap.getWidth() * scale);
            int height = (int) (bitmap.getHeight() * scale);
            dstRect.set(0, 0, width, height);
        }

        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        canvas.restore();
    }
}
