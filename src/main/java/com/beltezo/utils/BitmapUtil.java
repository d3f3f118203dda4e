package com.beltezo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import unnamed.BitmapUtils2;

/**
 * Bitmap helpers of the share and web-photo paths: share thumbnails, the dated "today" icon and
 * photos handed to a page as base64 JPEG.
 */
public final class BitmapUtil {

    /** Share SDKs take thumbnails of at most 150 px on the long side. */
    private static final int THUMBNAIL_SIZE = 150;

    private BitmapUtil() {
    }

    /** The bitmap scaled down so its long side is at most 150 px; smaller bitmaps come back as they are. */
    public static Bitmap scaleThumbnail(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= THUMBNAIL_SIZE) {
            return bitmap;
        }
        float scale = (float) THUMBNAIL_SIZE / longSide;
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The icon resource with today's day of month drawn in its centre, in the given colour and text size (sp). */
    public static Bitmap createIconBitmap(Context context, int color, int iconRes, int textSize) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        Bitmap bitmap = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSize * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        float y = bitmap.getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(day, bitmap.getWidth() / 2f, y, paint);
        return bitmap;
    }

    /** The image file decoded with a sample size that keeps it near maxWidth x maxHeight. */
    public static Bitmap decodeScaledBitmap(String path, int maxWidth, int maxHeight) {
        return BitmapUtils2.decodeSampledBitmap(path, maxWidth, maxHeight);
    }

    /** The bitmap as JPEG of the given quality (0..100), base64 without line breaks. */
    public static String compressToString(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
