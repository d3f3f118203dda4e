/*
 * Drawable that paints a filled circle in the given color with white text centered on it.
 * onBoundsChange caches the circle's center and diameter and the text position, and draw only
 * reads those cached values, so bounds must be set before drawing. The intrinsic width and height
 * are the same value.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.beltezo.trans.R;

/**
 * Desc 圆圈文本drawable
 */
public class CircleTextDrawable extends Drawable {
    public float textX, textY;
    public float centerX, centerY;
    public int diameter;
    public Paint paint;
    public Context context;
    public String text;
    public int size;
    public int color;

    public CircleTextDrawable(Context context, String text, int color) {
        this.context = context;
        // Null or empty text falls back to a string resource, so measureText and drawText get a
        // value.
        this.text = TextUtils.isEmpty(text) ? BaseApplication.context.getString(R.string.trans_common_res_id_202) : text;
        this.color = color;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTextSize(ContextDimensionsKt.dimensionToPx(context, 18f));
        paint.setTextAlign(Paint.Align.LEFT);

        size = ContextDimensionsKt.dimensionToPx(this.context, 33f);
    }

    @Override
    public void draw(Canvas canvas) {
        // draw circle
        paint.setColor(color);
        // diameter / 2 is integer division: bounds of 33 by 40 give a diameter of 33 and a radius
        // of 16.
        canvas.drawCircle(centerX, centerY, diameter / 2, paint);

        // draw text
        paint.setColor(Color.WHITE);
        canvas.drawText(text, textX, textY, paint);
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // 圆形直径为矩形最短边
        diameter = Math.min(bounds.width(), bounds.height());
        centerX = bounds.left + bounds.width() / 2;
        centerY = bounds.top + bounds.height() / 2;
        // 获取文本左边,从而实现居中
        textX = computeTextX(centerX, paint, text);
        // 获取文本基线
        textY = computeTextY(centerY, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    /**
     * 文本左边计算居中方式
     */
    public final float computeTextX(float centerX, Paint paint, String text) {
        return centerX - paint.measureText(text) / 2;
    }

    /**
     * 按基线居中排版计算
     */
    public final float computeTextY(float centerY, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float bottom = fontMetrics.bottom;
        float top = fontMetrics.top;
        float textHeight = bottom - top;

        // top is negative, above the baseline. With top -20, bottom 5 and centerY 50, the text
        // height is 25 and the baseline is 50 - 12.5 + 20 = 57.5. That puts the text box from 37.5
        // to 62.5, centered on 50.
        return centerY - textHeight / 2 - top;
    }
}
