/*
 * Immutable set of layout values for drawing text or a bitmap; every shorter constructor funnels
 * into the twelve-argument one. Values a caller leaves out become Float.MIN_VALUE or
 * Integer.MIN_VALUE, singleLine becomes false and color becomes -16777216. Float.MIN_VALUE is the
 * smallest positive float, not a negative one.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

public class TextParams {
    public final CharSequence text;
    public final Layout.Alignment alignment;
    public final Bitmap bitmap;
    public final float scale;
    public final int leftMargin;
    public final int rightMargin;
    public final float lineSpacing;
    public final int maxLines;
    public final float topMargin;
    public final float bottomMargin;
    public final boolean singleLine;
    public final int color;

    public TextParams(Bitmap bitmap, float scale, int alignment, float rightMargin, int leftMargin, float topMargin, float bottomMargin) {
        // Arguments are placed by position: the rightMargin argument becomes scale, leftMargin
        // becomes rightMargin, scale becomes lineSpacing and the int alignment becomes maxLines.
        // The leftMargin field is 0, and text and alignment are null.
        this(null, null, bitmap, rightMargin, 0, leftMargin, scale, alignment, topMargin, bottomMargin, false, -16777216);
    }

    public TextParams(CharSequence text) {
        // Text only: alignment is null and every other value is at its MIN_VALUE marker, with
        // bottomMargin filled in one level down.
        this(text, null, Float.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE, Integer.MIN_VALUE, Float.MIN_VALUE);
    }

    public TextParams(CharSequence text, Layout.Alignment alignment, float scale, int leftMargin, int rightMargin, float lineSpacing, int maxLines, float topMargin) {
        this(text, alignment, scale, leftMargin, rightMargin, lineSpacing, maxLines, topMargin, false, -16777216);
    }

    public TextParams(CharSequence text, Layout.Alignment alignment, float scale, int leftMargin, int rightMargin, float lineSpacing, int maxLines, float topMargin, boolean singleLine, int color) {
        // Every text constructor ends here, so each has a null bitmap and a bottomMargin of
        // Float.MIN_VALUE.
        this(text, alignment, null, scale, leftMargin, rightMargin, lineSpacing, maxLines, topMargin, Float.MIN_VALUE, singleLine, color);
    }

    public TextParams(CharSequence text, Layout.Alignment alignment, Bitmap bitmap, float scale, int leftMargin, int rightMargin, float lineSpacing, int maxLines, float topMargin, float bottomMargin, boolean singleLine, int color) {
        this.text = text;
        this.alignment = alignment;
        this.bitmap = bitmap;
        this.scale = scale;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.lineSpacing = lineSpacing;
        this.maxLines = maxLines;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.singleLine = singleLine;
        this.color = color;
    }
}
