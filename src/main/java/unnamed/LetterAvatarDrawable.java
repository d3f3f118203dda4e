/*
 * Draws a circular avatar: an outer circle in a border color, an inner circle in a background
 * color inset by the border width, and one text string centered on top. Colors come from three
 * parallel eight-entry tables chosen by a color index, or from a fixed trio when the index is -1.
 * onBoundsChange computes the size, center and text position, and draw depends on those values.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.beltezo.trans.R;

public class LetterAvatarDrawable extends Drawable {
    /**
     * All three tables hold packed ARGB ints and are indexed in step, so one index picks the
     * matching background, border and text colors.
     */
    public static final int[] BACKGROUND_COLORS;
    public static final int[] TEXT_COLORS = {-1085059, -11625751, -6454308, -28672, -8664197, -2787365, -11808323, -17920};
    public static final int[] BORDER_COLORS;
    public Paint circlePaint;
    public TextPaint textPaint;
    public Context context;
    public String text;
    public int backgroundColor;
    public int borderColor;
    public int textColor;
    public int intrinsicSize;
    public int borderWidth;
    public float centerX;
    public float centerY;
    public float textY;
    public float textX;

    public int size;

    static {
        int[] iArr = {-3086, -590849, -263681, -1808, -983311, -2049, -1310724, -1051};
        BACKGROUND_COLORS = iArr;
        int[] iArr2 = {-337446, -2035715, -1581570, -6713, -2690087, -400646, -3213842, -3411};
        BORDER_COLORS = iArr2;
    }

    /**
     * The text paint is left-aligned, so starting at center minus half the measured width centers
     * the string horizontally.
     */
    public final float getTextX(float center, Paint textPaint, String text) {
        return center - (textPaint.measureText(text) / 2.0f);
    }

    /**
     * Returns the baseline that vertically centers the font's full top-to-bottom box on center.
     * With top -20, bottom 5 and center 50, the box is 25 high and the baseline is 50 - 12.5 + 20
     * = 57.5.
     */
    public final float getTextBaseline(float center, Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float f2 = fontMetrics.bottom - fontMetrics.top;
        return (center - (f2 / 2.0f)) - fontMetrics.top;
    }

    public LetterAvatarDrawable(Context context, String text, int colorIndex) {
        // Null or empty text falls back to a string resource, so draw never receives null text.
        if (TextUtils.isEmpty(text)) {
            text = BaseApplication.context.getString(R.string.trans_common_res_id_202);
        }
        this.context = context;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.circlePaint = paint;
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        this.textPaint.setTextSize(ContextDimensionsKt.dimensionToPx(context, 18.0f));
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        if (colorIndex == -1) {
            this.backgroundColor = -1052430;
            this.borderColor = -1381138;
            this.textColor = -5592406;
        } else {
            // colorIndex is expected to be -1 or non-negative. The modulo wraps larger values, so
            // 10 picks entry 2 of each table.
            this.backgroundColor = BACKGROUND_COLORS[colorIndex % BACKGROUND_COLORS.length];
            this.borderColor = BORDER_COLORS[colorIndex % BORDER_COLORS.length];
            this.textColor = TEXT_COLORS[colorIndex % TEXT_COLORS.length];
        }
        this.text = text;
        this.intrinsicSize = ContextDimensionsKt.dimensionToPx(context, 37.0f);
        this.borderWidth = ContextDimensionsKt.dimensionToPx(context, 0.5f);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        // Order matters here. The full-size border circle is painted first, then the background
        // circle, smaller by borderWidth, covers all of it except a ring of that width. The radius
        // uses integer division, so a 31-pixel size gives radius 15.
        this.circlePaint.setColor(this.borderColor);
        canvas.drawCircle(this.centerX, this.centerY, this.size / 2, this.circlePaint);
        this.circlePaint.setColor(this.backgroundColor);
        canvas.drawCircle(this.centerX, this.centerY, this.size / 2 - this.borderWidth, this.circlePaint);
        this.textPaint.setColor(this.textColor);
        canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
    }

    @Override // android.graphics.drawable.Drawable
    public void setAlpha(int alpha) {
        // Only the circle paint takes alpha and color filters; the text uses its own paint and is
        // unaffected.
        this.circlePaint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.circlePaint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return this.intrinsicSize;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.intrinsicSize;
    }

    @Override // android.graphics.drawable.Drawable
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // size is the shorter side, so in non-square bounds the circle fits the smaller dimension.
        // For example, 40 by 30 bounds give a 30-pixel circle centered in the 40-wide box.
        this.size = Math.min(bounds.width(), bounds.height());
        this.centerX = bounds.left + (bounds.width() / 2);
        this.centerY = bounds.top + (bounds.height() / 2);
        this.textY = getTextBaseline(this.centerY, this.textPaint);
        this.textX = getTextX(this.centerX, this.textPaint, this.text);
    }
}
