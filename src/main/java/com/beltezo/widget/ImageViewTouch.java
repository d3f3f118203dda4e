package com.beltezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.RotatedBitmap;

/**
 * The photo view of the transaction photo screen: shows a (rotated) bitmap fitted to the view, and
 * lets the screen zoom it (zoomTo, zoomToPoint, between 1x and 4x) and pan it while zoomed in
 * (panBy). getScale is the zoom over the fitted size. The screen feeds it the touch gestures.
 */
public class ImageViewTouch extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    /** Fits the bitmap into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fitted bitmap. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] values = new float[9];
    private RotatedBitmap rotatedBitmap;

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }

    /** Shows the bitmap turned by its rotation; resetSupp drops the earlier zoom and pan. */
    public void setRotatedBitmap(RotatedBitmap bitmap, boolean resetSupp) {
        rotatedBitmap = bitmap;
        Bitmap image = bitmap == null ? null : bitmap.getBitmap();
        setScaleType(ScaleType.MATRIX);
        super.setImageBitmap(image);
        if (image != null && getWidth() > 0) {
            fitBase();
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        applyMatrix();
    }

    /** Lets go of the bitmap (the screen is stopped). */
    public void clear() {
        rotatedBitmap = null;
        super.setImageBitmap(null);
    }

    @Override
    public void setImageResource(int resId) {
        // A placeholder picture is shown whole, centred, without zoom.
        rotatedBitmap = null;
        suppMatrix.reset();
        setScaleType(ScaleType.CENTER_INSIDE);
        super.setImageResource(resId);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rotatedBitmap != null && rotatedBitmap.getBitmap() != null) {
            fitBase();
            applyMatrix();
        }
    }

    public float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void zoomTo(float scale) {
        zoomToPoint(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms so that the point (x, y) of the view stays where it is. */
    public void zoomToPoint(float scale, float x, float y) {
        if (rotatedBitmap == null) {
            return;
        }
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, x, y);
        center();
        applyMatrix();
    }

    public void panBy(float dx, float dy) {
        if (rotatedBitmap == null) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        center();
        applyMatrix();
    }

    private void fitBase() {
        Bitmap image = rotatedBitmap.getBitmap();
        boolean turned = rotatedBitmap.isQuarterTurn();
        float width = turned ? image.getHeight() : image.getWidth();
        float height = turned ? image.getWidth() : image.getHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float scale = Math.min(viewWidth / width, viewHeight / height);
        baseMatrix.reset();
        if (rotatedBitmap.getRotation() != 0) {
            baseMatrix.postTranslate(-image.getWidth() / 2f, -image.getHeight() / 2f);
            baseMatrix.postRotate(rotatedBitmap.getRotation());
            baseMatrix.postTranslate(width / 2f, height / 2f);
        }
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    /** Keeps the picture on screen: centred along an axis it doesn't fill, else no gap at an edge. */
    private void center() {
        Bitmap image = rotatedBitmap.getBitmap();
        if (image == null) {
            return;
        }
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        RectF rect = new RectF(0, 0, image.getWidth(), image.getHeight());
        displayMatrix.mapRect(rect);
        suppMatrix.postTranslate(shift(rect.left, rect.right, getWidth()), shift(rect.top, rect.bottom, getHeight()));
    }

    private static float shift(float start, float end, float size) {
        float length = end - start;
        if (length < size) {
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0f;
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }
}
