/*
 * Produces a copy of a bitmap with rounded corners by drawing a rounded rectangle mask and
 * painting the source through it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Clips a bitmap to rounded corners with the given radius.
 */
public class RoundedCornerTransformation implements BitmapTransformation {
	public final int radius;

	public RoundedCornerTransformation(int radius) {
		this.radius = radius;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// A zero or negative radius leaves the bitmap untouched and returns the same instance.
		if (radius <= 0) {
			return source;
		}

		int width = source.getWidth();
		int height = source.getHeight();
		Rect rect = new Rect(0, 0, width, height);
		Bitmap.Config config = source.getConfig();
		// Some bitmaps report no config, so ARGB_8888 is used to keep an alpha channel for the
		// corners.
		if (config == null) {
			config = Bitmap.Config.ARGB_8888;
		}
		Bitmap output = Bitmap.createBitmap(width, height, config);
		output.setDensity(source.getDensity());
		Canvas canvas = new Canvas(output);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		RectF rectF = new RectF(rect);

		canvas.drawRoundRect(rectF, radius, radius, paint);

		// SRC_IN keeps source pixels only where the rounded mask was drawn, leaving the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rect, rect, paint);

		return output;
	}

	@Override
	public String key() {
		// The key includes the radius, so 8 gives "Rounded8" and differently rounded results stay
		// apart.
		return "Rounded" + radius;
	}
}
