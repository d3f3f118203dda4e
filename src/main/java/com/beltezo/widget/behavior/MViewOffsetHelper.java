/*
 * Keeps a view displaced from its laid-out position by requested vertical and horizontal offsets.
 * recordLayout or recordLayoutTop stores the view's layout position, and the offset setters then
 * move the view so that its distance from that stored position equals the requested offset. All
 * methods share layoutTop, layoutLeft and both offsets, so a layout position must be recorded
 * before the offsets mean anything.
 */
package com.beltezo.widget.behavior;

import android.view.View;

import androidx.core.view.ViewCompat;

public class MViewOffsetHelper {

    public final View view;

    public int layoutTop;
    public int layoutLeft;
    public int topAndBottomOffset;
    public int leftAndRightOffset;

    public MViewOffsetHelper(View view) {
        this.view = view;
    }

    public int getLayoutTop() {
        return layoutTop;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    public void recordLayout() {
        recordLayoutTop(false);
    }

    public void recordLayoutTop(boolean ignoreOffset) {
        // Pass ignoreOffset true when the current top already includes the offset, so the offset
        // is subtracted to get back the layout position; layoutLeft is always taken as is.
        layoutTop = view.getTop() - (ignoreOffset ? topAndBottomOffset : 0);
        layoutLeft = view.getLeft();
        applyOffsets();
    }

    public boolean setLeftAndRightOffset(int offset) {
        // Returns true only when the value changed and the view was moved.
        if (leftAndRightOffset != offset) {
            leftAndRightOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset != offset) {
            topAndBottomOffset = offset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public final void applyOffsets() {
        // Moves by the desired offset minus the current displacement; example: with layoutTop 100,
        // top now 120 and offset 50, the view moves by 30 and its top becomes 150.
        ViewCompat.offsetTopAndBottom(
                view, topAndBottomOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(
                view, leftAndRightOffset - (view.getLeft() - layoutLeft));
    }

}
