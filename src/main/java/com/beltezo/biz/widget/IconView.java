/*
 * Shows an image cropped to a circle, over a filled circle in borderColor when outCirclePadding is
 * non-zero. Each image setter turns the drawable into a Bitmap kept in sourceBitmap, then posts a
 * task that recomputes the geometry through updateLayout and requests layout and redraw; onMeasure
 * also recomputes it. updateLayout derives outerRadius, bounds and radius and builds a
 * BitmapShader that center-crops sourceBitmap into bounds, and onDraw paints circles centered in
 * the view with it. Drawing waits until both radii are positive and a drawable is set. CENTER_CROP
 * is the only scale type accepted, and adjustViewBounds true is rejected.
 */
package com.beltezo.biz.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.LogHelper;

public class IconView extends AppCompatImageView {

    public static final ImageView.ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    public static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Rectangle the bitmap is scaled to cover, set in updateLayout.
     */
    public final RectF bounds = new RectF();

    public final Paint bitmapPaint = new Paint();
    public final Paint borderPaint = new Paint();

    /**
     * Null when no drawable is set or conversion failed; updateShader then leaves the previous
     * shader on bitmapPaint.
     */
    public Bitmap sourceBitmap;

    public float radius;
    /**
     * The initial -1 keeps hasValidSize false until updateLayout has run.
     */
    public float outerRadius = -1.0F;
    public boolean needsUpdate;

    public int borderColor = Color.WHITE;
    //默认不显示外边框
    public int outCirclePadding = 0;
    public int viewWidth;
    public int viewHeight;
    /**
     * Subtracted from the half-size when outerRadius is computed; it stays 0 unless the field is
     * assigned directly.
     */
    public int borderWidth;

    public IconView(Context context) {
        super(context);
        init();
    }

    public IconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public static void refreshView(IconView parentIcon) {
        parentIcon.updateLayout();
    }

    /**
     * Drawable to Bitmap
     */
    public final Bitmap toBitmap(Drawable drawable) {
        // A BitmapDrawable returns its own bitmap; any other drawable is rendered into a new
        // ARGB_8888 bitmap. Null is returned for null input or when allocation or drawing fails.
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0
                    || drawable.getIntrinsicHeight() <= 0) {
                // ColorDrawable and unsized drawables report no intrinsic size and createBitmap
                // rejects sizes below 1, so a 2x2 bitmap is used and the shader scales it up.
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            // This resets the bounds of the drawable instance passed in, so it fills the whole
            // bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            LogHelper.logCaught("", "MyMoney", "IconView", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", "IconView", e);
        }
        return null;
    }

    public final void init() {
        initPaints();
        super.setScaleType(SCALE_TYPE);
    }

    public final void initPaints() {
        bitmapPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
    }

    /**
     * @return true if the view has set its size already.
     */
    public final boolean hasValidSize() {
        return !(outerRadius <= 0 || radius <= 0);
    }

    /**
     * Sets the BitmapShader that warps the bitmap.
     */
    public final void updateShader(float dx, float dy) {
        if (sourceBitmap == null) {
            return;
        }

        float width = sourceBitmap.getWidth();
        float height = sourceBitmap.getHeight();
        float scale;

        Matrix matrix = new Matrix();
        matrix.set(null);
        // Compares aspect ratios by cross-multiplying and scales by the side that makes the bitmap
        // cover bounds. For bounds of 100x100 and a 200x100 bitmap, 100*200 > 100*100, so scale =
        // 1 and dx gains (100 - 200) * 0.5 = -50, which shows the middle 100 columns.
        if (bounds.height() * width > bounds.width() * height) {
            scale = bounds.height() / height;
            dx += (bounds.width() - width * scale) * 0.5f;
        } else {
            scale = bounds.width() / width;
            dy += (bounds.height() - height * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);
        // Adding 0.5 and truncating rounds non-negative offsets to the nearest whole pixel.
        matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        // CLAMP repeats edge pixels wherever the circle extends past the bitmap.
        Shader shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
    }

    /**
     * Post update complete request.
     */
    public final void scheduleUpdate() {
        // Runs on the UI thread after the current call returns; if the view has no size yet,
        // updateLayout returns early and the next onMeasure does the work.
        post(new Runnable() {
            @Override
            public void run() {
                refreshView(IconView.this);
                IconView.this.requestLayout();
                IconView.this.invalidate();
            }
        });
    }

    @Override
    public ImageView.ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    /**
     * Computes the updates for the layout.
     */
    public final void updateLayout() {

        // boundWidth comes from viewHeight and boundHeight from viewWidth; the offsets passed to
        // updateShader read them the other way round, so dx uses the view width.
        int boundWidth = viewHeight, boundHeight = viewWidth;
        if (boundWidth <= 0 || boundHeight <= 0) {
            return;
        }

        // For a 100x100 view with borderWidth 0, 100 / 2 + 0.5 truncates to 50.
        outerRadius = (int) (Math.min(boundWidth, boundHeight) / 2.0f + 0.5f - borderWidth);

        float diameter = 2 * outerRadius;
        float dx;
        float dy;
        // The outerRadius terms cancel, so dx equals outCirclePadding; a negative padding falls
        // back to half of boundWidth. With padding 4 in the 100x100 view, bounds become (4, 4, 96,
        // 96) and radius becomes min(50, 46) = 46.
        dx = outerRadius - outerRadius + outCirclePadding;
        if (!(dx >= 0)) {
            dx = boundWidth / 2.0f;
        }
        dy = dx;
        bounds.set(dx, dy, diameter - outCirclePadding, diameter - outCirclePadding);

        float r = Math.min(bounds.height() / 2.0f, bounds.width() / 2.0f);
        radius = Math.min(outerRadius, r);
        // The view center minus radius gives the top-left corner of the image circle, 100 / 2 - 46
        // = 4 in the example above.
        updateShader((float) (boundHeight / 2.0 - radius), (float) (boundWidth / 2.0 - radius));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!hasValidSize()) {
            // Wait until the view gets its size.
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }

        // The border circle is drawn first, so the image covers all but a ring; in the example
        // that ring runs from radius 46 to 49.
        if (outCirclePadding != 0) {
            // The integer division rounds the center down to a whole pixel.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, outerRadius - 1.0F, borderPaint);
        }
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bitmapPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();
        // Measures again with the first result as exact specs, so the image view keeps that size.
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth,
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(viewHeight,
                MeasureSpec.EXACTLY));

        // The geometry is recomputed with the fresh size on every measure pass.
        updateLayout();
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        // false is ignored and is not passed on to the superclass.
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    public void setHeight(int height) {
        // Only stores the size; the next onMeasure overwrites it, and nothing is recomputed until
        // updateLayout runs.
        this.viewHeight = height;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // super runs first so that getDrawable is non-null when onDraw checks it.
        super.setImageBitmap(bm);
        sourceBitmap = bm;
        needsUpdate = false;
        scheduleUpdate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        sourceBitmap = toBitmap(drawable);
        needsUpdate = false;
        scheduleUpdate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        sourceBitmap = toBitmap(getDrawable());
        needsUpdate = false;
        scheduleUpdate();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        sourceBitmap = toBitmap(getDrawable());
        needsUpdate = false;
        scheduleUpdate();
    }

    public void setOutCirclePadding(int padding) {
        if (padding == outCirclePadding) {
            return;
        }
        // Stores the value without recomputing or invalidating; the new bounds take effect on the
        // next updateLayout.
        outCirclePadding = padding;
    }

    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // CENTER_CROP is accepted but not forwarded, since init already set it on the superclass.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    public void setWidth(int width) {
        this.viewWidth = width;
    }
}
