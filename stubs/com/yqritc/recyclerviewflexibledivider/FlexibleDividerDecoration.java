// Stand-in for RecyclerView-FlexibleDivider (com.yqritc), which no registry serves: an item decoration
// that draws a divider after each row (a drawable or a plain line), optionally after the last one too.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** The drawable of the divider after the row at a position; null draws none there. */
    public interface DrawableProvider {
        Drawable drawableProvider(int position, RecyclerView parent);
    }

    protected final DrawableProvider drawableProvider;
    protected final boolean showLastDivider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        this.drawableProvider = builder.drawableProvider != null ? builder.drawableProvider
                : constant(new ColorDrawable(0x1F000000));
        this.showLastDivider = builder.showLastDivider;
    }

    private static DrawableProvider constant(Drawable drawable) {
        return (position, parent) -> drawable;
    }

    /** Height (or width) of the divider after the given drawable. */
    protected int dividerSize(Drawable drawable) {
        int intrinsic = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return intrinsic > 0 ? intrinsic : 1;
    }

    protected boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) return false;
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return showLastDivider || position < count - 1;
    }

    protected abstract void setBounds(Drawable drawable, View child, RecyclerView parent, int dividerSize);

    protected abstract void setOffset(Rect outRect, int dividerSize);

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) continue;
            Drawable drawable = drawableProvider.drawableProvider(position, parent);
            if (drawable == null) continue;
            setBounds(drawable, child, parent, dividerSize(drawable));
            drawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!hasDivider(position, parent)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        Drawable drawable = drawableProvider.drawableProvider(position, parent);
        setOffset(outRect, drawable == null ? 0 : dividerSize(drawable));
    }

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context context;
        private DrawableProvider drawableProvider;
        private boolean showLastDivider;

        public Builder(Context context) {
            this.context = context;
        }

        public T drawable(@DrawableRes int id) {
            return drawable(ContextCompat.getDrawable(context, id));
        }

        public T drawable(Drawable drawable) {
            return drawableProvider(constant(drawable));
        }

        public T drawableProvider(DrawableProvider provider) {
            this.drawableProvider = provider;
            return (T) this;
        }

        public T showLastDivider() {
            this.showLastDivider = true;
            return (T) this;
        }
    }
}
