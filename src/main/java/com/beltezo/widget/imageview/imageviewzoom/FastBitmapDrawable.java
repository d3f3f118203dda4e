/*
 * Wraps one Bitmap as a Drawable whose intrinsic and minimum size are the bitmap's pixel size,
 * taken in the constructor. Drawing copies the bitmap to the canvas origin through a single Paint,
 * which also carries any alpha and color filter set later.
 */
package com.beltezo.widget.imageview.imageviewzoom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws a bitmap at its origin with dithering and bitmap filtering.
 */
public class FastBitmapDrawable extends Drawable implements IBitmapDrawable {

	/**
	 * Reassigning this field leaves width and height at the values the constructor took from the
	 * first bitmap.
	 */
	public Bitmap bitmap;

	public FastBitmapDrawable(Bitmap b) {
		bitmap = b;

		// A null bitmap gives a 0 by 0 drawable, and draw then paints nothing.
		if (b != null) {
			width = b.getWidth();
			height = b.getHeight();
		} else {
			width = 0;
			height = 0;
		}

		paint = new Paint();
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}

	/**
	 * @see android.graphics.drawable.Drawable#draw(android.graphics.Canvas)
	 */
	@Override
	public void draw(Canvas canvas) {
		// A recycled bitmap is skipped because Canvas.drawBitmap throws when given one.
		if (bitmap != null && !bitmap.isRecycled()) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}
	}

	public int height = 0;

	/**
	 * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
	 */
	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	public int width = 0;

	/**
	 * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
	 */
	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	/**
	 * @see android.graphics.drawable.Drawable#getMinimumHeight()
	 */
	@Override
	public int getMinimumHeight() {
		return height;
	}

	/**
	 * @see android.graphics.drawable.Drawable#getMinimumWidth()
	 */
	@Override
	public int getMinimumWidth() {
		return width;
	}

	/**
	 * @see android.graphics.drawable.Drawable#getOpacity()
	 */
	@Override
	public int getOpacity() {
		// Reported as translucent whatever the pixels hold, so the drawable is never treated as
		// opaque.
		return PixelFormat.TRANSLUCENT;
	}

	public Paint paint;

	/**
	 * @see android.graphics.drawable.Drawable#setAlpha(int)
	 */
	@Override
	public void setAlpha(int alpha) {
		// Stored on the shared paint, so it applies to every later draw.
		paint.setAlpha(alpha);
	}

	/**
	 * @see android.graphics.drawable.Drawable#setColorFilter(android.graphics.ColorFilter)
	 */
	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

}
