/*
 * Carries the text layout parameters of TextParams plus an index, and orders instances by that
 * index in descending order.
 */
package unnamed;

import android.text.Layout;

import androidx.annotation.NonNull;

public final class OrderedTextLayout extends TextParams implements Comparable<OrderedTextLayout> {
    public final int index;

    public OrderedTextLayout(
            CharSequence text,
            Layout.Alignment alignment,
            float scaledSizePx,
            int offsetXPx,
            int offsetYPx,
            float spacingAdd,
            int spacingMult,
            float spacingExtra,
            boolean addEllipsis,
            int maxLines,
            int index) {
        super(text, alignment, scaledSizePx, offsetXPx, offsetYPx, spacingAdd, spacingMult, spacingExtra, addEllipsis, maxLines);
        this.index = index;
    }

    @Override
    public int compareTo(@NonNull OrderedTextLayout other) {
        int result;
        // Larger index sorts first: with indices 1 and 3, a(1).compareTo(b(3)) returns 1, so a
        // sorted list reads 3 then 1; equal indices compare as 0.
        if (other.index < index) {
            result = -1;
        } else if (other.index > index) {
            result = 1;
        } else {
            result = 0;
        }
        return result;
    }
}
