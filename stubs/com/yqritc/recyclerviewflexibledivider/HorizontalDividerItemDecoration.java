// Stand-in for RecyclerView-FlexibleDivider (com.yqritc), which no registry serves: a divider drawn
// below each row of a vertical list, across the list's width.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    protected HorizontalDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected void setBounds(Drawable drawable, View child, RecyclerView parent, int dividerSize) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
        drawable.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize);
    }

    @Override
    protected void setOffset(Rect outRect, int dividerSize) {
        outRect.set(0, 0, 0, dividerSize);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        public Builder(Context context) {
            super(context);
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
