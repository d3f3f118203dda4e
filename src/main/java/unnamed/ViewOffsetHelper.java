/*
 * Shifts a view by stored top and left offsets relative to its last recorded layout position.
 * saveLayout records the laid-out top and left, then applyOffsets places the view at the layout
 * position plus the offset. setTopOffset and setLeftOffset reapply only when the value changes.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int offsetLeft;
    public int offsetTop;
    public final View view;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void saveLayoutState() {
        saveLayout(false);
    }

    public void saveLayout(boolean offsetAdded) {
        // With offsetAdded, the current offset is subtracted so the recorded top is the position
        // before offsetting; left is always taken as it is.
        this.layoutTop = this.view.getTop() - (offsetAdded ? this.offsetTop : 0);
        this.layoutLeft = this.view.getLeft();
        applyOffsets();
    }

    public final void applyOffsets() {
        // Moves by the wanted offset minus the current one. For example, layoutTop 100, top 110
        // and offsetTop 25 move the view down by 15.
        ViewCompat.offsetTopAndBottom(this.view, this.offsetTop - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.offsetLeft - (this.view.getLeft() - this.layoutLeft));
    }

    public int getLayoutTop() {
        return this.layoutTop;
    }

    public int getOffsetTop() {
        return this.offsetTop;
    }

    public boolean setTopOffset(int offset) {
        if (this.offsetTop != offset) {
            this.offsetTop = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setLeftOffset(int offset) {
        if (this.offsetLeft != offset) {
            this.offsetLeft = offset;
            applyOffsets();
            return true;
        }
        return false;
    }
}
