package com.beltezo.cloud.ui.widget.transpanel.adapter;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView ItemDecoration which allows a view to be "pinned" at the top
 * to represent the first element visible  in the RecyclerView
 */
public abstract class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies header positions, layouts and binding, and receives header clicks.
     */
    public final StickyHeaderAdapter adapter;

    /**
     * These are rewritten on every onDrawOver. The touch listener reads them, so clicks go to the
     * header drawn last. Before the first draw headerView is null, and on any frame that draws no
     * header headerHeight is 0.
     */
    public View headerView;
    public int headerPosition;
    public int headerHeight;

    /**
     * Constructor
     *
     * @param recyclerView     The RecyclerView being decorated
     * @param adapter The adapter, which provides Headers and bindings them
     */
    public StickyHeaderDecoration(RecyclerView recyclerView, @NonNull final StickyHeaderAdapter adapter) {
        this.adapter = adapter;

        //handle header view onClick
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
                // Any event type inside the header band is intercepted and consumed, not only
                // taps. One gesture may call onHeaderClick more than once, and the list under the
                // header never sees those events.
                if (event.getY() < headerHeight) {//forward to header view
                    adapter.onHeaderClick(headerView, headerPosition);
                    return true;
                }

                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * 布局前测量布局的大小，确定布局的位置x和y
     */
    public void layoutHeader(ViewGroup parent, View header) {

        // Width is pinned to the list's width. Height is left unspecified so the header takes its
        // own natural height.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                header.getLayoutParams().width);

        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                header.getLayoutParams().height);

        header.measure(childWidth, childHeight);

        headerHeight = header.getMeasuredHeight();

        // The header is placed at 0,0, so its bottom equals headerHeight. That bottom is the probe
        // line used to find the child in contact.
        header.layout(0, 0, header.getMeasuredWidth(), headerHeight);

    }

    /**
     * 寻找与给定纵坐标相交的子 item
     */
    public final View findChildAtOffset(RecyclerView parent, int topOffset, int offset) {
        // A child matches when the probe lies within its bounds widened by offset. Example: top
        // 100, bottom 150, offset 10, probe 120 gives 160 > 120 and 90 <= 120, so it matches. The
        // first match in child order wins. Returns null if none match.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getBottom() + offset > topOffset && child.getTop() - offset <= topOffset) {
                return child;
            }
        }
        return null;
    }


    public final View createHeaderView(int position, RecyclerView parent) {

        // The header is inflated and bound again on every draw, using the header position found
        // for the item.
        headerPosition = adapter.getHeaderPositionFor(position);

        int layoutId = adapter.getHeaderLayoutId(headerPosition);
        // With attachToRoot false the header gets layout params from parent but is never added to
        // it. It is only drawn onto the canvas.
        View header = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        // Default behavior for binding the header with the underlying data
        adapter.bindHeader(header, headerPosition);

        return header;
    }




    /**
     * 找到需要绘制的悬浮布局对应的position
     */
    public abstract int findHeaderPosition(@NonNull RecyclerView parent, @NonNull RecyclerView.State state);

    /**
     * 得到悬浮布局的偏移距离
     */
    public abstract int getStickyOffset(int itemPosition, @NonNull RecyclerView parent, @NonNull RecyclerView.State state);

    /**
     * 是否跳过绘制悬浮布局
     */
    public boolean shouldSkipDraw(@NonNull int position, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        return false;
    }


    public final void drawPushedHeader(Canvas canvas, View header, View childInContact) {
        // Child is in contact with the sticky header, so the header is shifted up by the difference
        // between the header height and the child's top

        canvas.save();
        // Example: header height 60 and child top 40 give -20, so the header is drawn 20 px above
        // the top edge.
        canvas.translate(0, childInContact.getTop() - header.getHeight());
        header.draw(canvas);
        canvas.restore();
    }

    /**
     * 处理布局的绘制
     */
    @Override
    public void onDrawOver(Canvas canvas, final RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        headerHeight = 0;

        //找到悬浮布局的position
        int position = findHeaderPosition(recyclerView, state);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }

        //create the sticky header view
        headerView = createHeaderView(position, recyclerView);
        if (headerView == null) {
            return;
        }

        layoutHeader(recyclerView, headerView);
        int measuredHeight = headerHeight;
        headerHeight = 0;

        // This must come after layoutHeader, because headerView.getBottom() is only valid once the
        // header is laid out.
        View childInContact = findChildAtOffset(recyclerView, headerView.getBottom(), getStickyOffset(position, recyclerView, state));
        if (childInContact == null) {
            return;
        }

        int adapterPosition = recyclerView.getChildAdapterPosition(childInContact);
        // A child being removed or animated can have no adapter position. Such frames draw no
        // header.
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return;
        }

        //跳过绘制
        if (shouldSkipDraw(position, recyclerView, state)) {
            return;
        }

        // If the item touching the header's bottom is itself sticky, it pushes the current header
        // up. Otherwise the header stays pinned at the top.
        headerHeight = measuredHeight;
        if (adapter.isStickyPosition(adapterPosition)) {
            drawPushedHeader(canvas, headerView, childInContact);
        } else {
            drawHeader(canvas, headerView);
        }

    }

    public final void drawHeader(Canvas canvas, View header) {
        canvas.save();
        canvas.translate(0, 0);
        header.draw(canvas);
        canvas.restore();
    }

    public interface StickyHeaderAdapter {
        boolean isStickyPosition(int itemPosition);

        int getHeaderPositionFor(int itemPosition);

        int getHeaderLayoutId(int headerPosition);

        void bindHeader(View header, int headerPosition);

        void onHeaderClick(View headerView, int headerPosition);
    }

}
