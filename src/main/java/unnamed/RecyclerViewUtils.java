/*
 * Static helpers that inspect a RecyclerView's layout manager and children. getLayoutType encodes
 * manager kind and orientation as an int from -1 to 5, which getOrientationFromLayoutType decodes;
 * the visible-position helpers either ask a LinearLayoutManager directly or scan children with
 * findOneVisibleChild, and hit tests, span lookups and rect fillers build on the same calls.
 * Rect-returning methods fill and return the caller's Rect instead of allocating, and managers
 * that are not linear yield -1 (RecyclerView.NO_POSITION) for positions.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewUtils {

    /**
     * 根据布局ID获取布局的方向
     *
     * @param layoutType 布局ID @see {@link #getLayoutTypeOf(RecyclerView)}
     * @return 返回布局的方向：{@link LinearLayout#VERTICAL} 或 {@link LinearLayout#HORIZONTAL}
     */
    public static int getOrientationFromLayoutType(int layoutType) {
        // Even codes are horizontal and odd codes vertical, matching getLayoutType: 0/1 linear,
        // 2/3 grid, 4/5 staggered; a vertical GridLayoutManager gives 3 and so VERTICAL, -1 passes
        // through, and any other value throws.
        switch (layoutType) {
            case 0:
            case 2:
            case 4:
                return LinearLayout.HORIZONTAL;

            case 1:
            case 3:
            case 5:
                return LinearLayout.VERTICAL;

            case -1:
                return -1;

            default:
                throw new IllegalArgumentException("Unknown layout type (= " + layoutType + ")");
        }
    }

    /**
     * 获取指定的位置上的ViewHolder 如果没有返回null
     *
     * @param parent RecyclerView的实例
     * @param x      x坐标
     * @param y      y坐标
     * @return x,y坐标的ViewHolder
     */
    public static RecyclerView.ViewHolder findChildViewHolderUnder(@NonNull RecyclerView parent, float x, float y) {
        // Uses RecyclerView's own hit test, whereas findViewHolderAt below uses the local helper,
        // which compares only the children's left, top, right and bottom.
        View child = parent.findChildViewUnder(x, y);
        return child != null ? parent.getChildViewHolder(child) : null;
    }

    /**
     * 获取指定位置的ViewHolder
     *
     * @param parent 父控件
     * @param x      x坐标
     * @param y      y坐标
     * @return x,y处的ViewHolder
     */
    @Nullable
    public static RecyclerView.ViewHolder findViewHolderAt(@NonNull RecyclerView parent, float x, float y) {
        View child = findChildViewUnder(parent, x, y);
        return child != null ? parent.getChildViewHolder(child) : null;
    }

    /**
     * 获取指定x y位置上的子View
     *
     * @param parent 父控件
     * @param x      x坐标
     * @param y      y坐标
     * @return x,y处的子View
     */
    @Nullable
    public static View findChildViewUnder(@NonNull ViewGroup parent, float x, float y) {
        final int count = parent.getChildCount();
        // Walks from the last child to the first so that, where children overlap, the one drawn on
        // top wins; edges are inclusive, so a point on the border shared by two adjacent children
        // matches the later child, and an empty parent gives null.
        for (int i = count - 1; i >= 0; i--) {
            final View child = parent.getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight()
                    && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /**
     * 获取第一个完全可见的位置
     *
     * @param recyclerView recyclerview 不能为空
     * @return int 位置
     */
    public static int getFirstFullyVisiblePosition(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int pos;

        // GridLayoutManager extends LinearLayoutManager and takes this branch too; a
        // StaggeredGridLayoutManager or a null manager gives -1.
        if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
        } else {
            pos = -1;
        }

        return pos;
    }

    /**
     * 获取第一个可见的位置
     *
     * @param recyclerView recyclerview 不能为空
     * @param fullyFirst   true:优先返回完全可见的位置  false:返回第一个可见位置
     * @return int 位置
     */
    public static int getFirstVisiblePosition(@NonNull RecyclerView recyclerView, boolean fullyFirst) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int pos;

        if (layoutManager instanceof LinearLayoutManager) {
            // With fullyFirst the local scan is used, which falls back to the first partly visible
            // child when none is fully visible, instead of returning NO_POSITION.
            if (fullyFirst) {
                pos = getFirstFullyVisibleItemPosition((LinearLayoutManager) layoutManager);
            } else {
                pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
        } else {
            pos = RecyclerView.NO_POSITION;
        }

        return pos;
    }

    /**
     * 获取第一个完全可见位置
     *
     * @param layoutManager layoutManager 不能为空
     * @return int 位置
     */
    public static int getFirstFullyVisibleItemPosition(LinearLayoutManager layoutManager) {
        // Scans child indices upward from 0; getPosition turns the found child into its adapter
        // position, and no children gives NO_POSITION.
        final View view = findOneVisibleChild(layoutManager, 0, layoutManager.getChildCount(), true, true);
        return view == null ? RecyclerView.NO_POSITION : layoutManager.getPosition(view);
    }

    /**
     * 获取最后一个完全可见的位置
     *
     * @param recyclerView recyclerview 不能为空
     * @return int 位置
     */
    public static int getLastFullyVisiblePosition(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int pos;

        if (layoutManager instanceof LinearLayoutManager) {
            pos = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        } else {
            pos = -1;
        }

        return pos;
    }

    /**
     * 获取最后一个可见的位置
     *
     * @param recyclerView recyclerview 不能为空
     * @param fullyFirst   true:优先返回完全可见的位置  false:返回最后一个可见位置
     * @return int 位置
     */
    public static int getLastVisiblePosition(@NonNull RecyclerView recyclerView, boolean fullyFirst) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int pos;

        if (layoutManager instanceof LinearLayoutManager) {
            if (fullyFirst) {
                // Same as above but scanning from the last child down, so the fallback is the last
                // partly visible child.
                pos = getLastVisibleItemPosition((LinearLayoutManager) layoutManager);
            } else {
                pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        } else {
            pos = RecyclerView.NO_POSITION;
        }

        return pos;
    }

    /**
     * 获取最后一个完全可见的位置
     *
     * @param layoutManager layoutManager 不能为空
     * @return int 位置
     */
    public static int getLastVisibleItemPosition(LinearLayoutManager layoutManager) {
        // toIndex -1 is exclusive, so the scan covers child count - 1 down to 0; with no children
        // both indices are -1, nothing is scanned and NO_POSITION results.
        final View view = findOneVisibleChild(layoutManager, layoutManager.getChildCount() - 1,
                -1, true, true);
        return view != null ? layoutManager.getPosition(view) : RecyclerView.NO_POSITION;
    }

    /**
     * 获取一个可见的item实例
     *
     * @param layoutManager            layoutManager 不能为空
     * @param fromIndex                起始位置
     * @param toIndex                  结束位置
     * @param mustBeFullVisible        是否是完全可见的状态
     * @param acceptableIfMustNotFound true:没有完全可见的item时返回第一个部分可见的item
     * @return View 一个视图
     */
    public static View findOneVisibleChild(LinearLayoutManager layoutManager, int fromIndex, int toIndex,
                                           boolean mustBeFullVisible, boolean acceptableIfMustNotFound) {
        final int orientation = layoutManager.getOrientation();
        final boolean vertical = orientation == RecyclerView.VERTICAL;
        // start holds the manager's height when vertical, else its width, and serves as the far
        // edge; visibility is measured against 0..start, ignoring padding.
        final float start = vertical ? layoutManager.getHeight() : layoutManager.getWidth();

        // Step of +1 or -1 toward toIndex; equal indices mean an empty range and a null result.
        final int end = toIndex > fromIndex ? 1 : -1;
        View acceptableView = null;
        int index = fromIndex;

        while (index != toIndex) {
            final View view = layoutManager.getChildAt(index);
            final float viewStart = vertical ? view.getTop() : view.getLeft();
            final float viewEnd = vertical ? view.getBottom() : view.getRight();

            // Partly visible when the child begins before the far edge and ends after 0: with
            // height 1000, a child spanning -50..150 passes, one spanning 1000..1200 does not.
            if (viewStart < start && viewEnd > 0.0f) {
                if (!mustBeFullVisible) {
                    return view;
                }

                // A fully visible child is returned at once, even if a partial one was recorded
                // earlier, so full visibility beats scan order.
                if (viewStart >= 0.0f && viewEnd <= start) {
                    return view;
                }

                // Only the first partial child in scan order is kept as the fallback.
                if (acceptableIfMustNotFound && acceptableView == null) {
                    acceptableView = view;
                }
            }

            index += end;
        }

        return acceptableView;
    }

    /**
     * 获取指定位置上的View，位置无效时返回null
     *
     * @param layoutManager layoutManager 不能为空
     * @param pos           指定位置
     * @return View 视图实例
     */
    public static View findViewByPositionSafe(RecyclerView.LayoutManager layoutManager, int pos) {
        // Skips the lookup for NO_POSITION; findViewByPosition can still return null for a
        // position with no attached view.
        return pos != RecyclerView.NO_POSITION ? layoutManager.findViewByPosition(pos) : null;
    }

    /**
     * 获取视图的装饰偏移量
     *
     * @param layoutManager layoutManager 不能为空
     * @param itemView      itemView 不能为空
     * @param outRect       矩形
     * @return Rect 矩形
     */
    public static Rect getItemDecorationInsets(@NonNull RecyclerView.LayoutManager layoutManager,
                                               View itemView, Rect outRect) {
        // Reads the decoration sizes the layout manager recorded for the view and writes them into
        // outRect, returning that same instance.
        outRect.left = layoutManager.getLeftDecorationWidth(itemView);
        outRect.right = layoutManager.getRightDecorationWidth(itemView);
        outRect.top = layoutManager.getTopDecorationHeight(itemView);
        outRect.bottom = layoutManager.getBottomDecorationHeight(itemView);
        return outRect;
    }

    /**
     * 获取一个处于布局状态下的视图实例
     *
     * @param holder holder
     * @return View 子项的实例
     */
    public static View getLaidOutItemView(@Nullable RecyclerView.ViewHolder holder) {
        if (holder == null) {
            return null;
        }
        final View item = holder.itemView;
        // A holder whose view has not been laid out yet yields null, so callers do not read sizes
        // or params from an unmeasured view.
        return ViewCompat.isLaidOut(item) ? item : null;
    }

    /**
     * 获取视图的外边距
     *
     * @param child  child
     * @param margin 间隔
     * @return Rect 间隔信息
     */
    public static Rect getMarginsOf(View child, Rect margin) {
        final ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            margin.left = mlp.leftMargin;
            margin.right = mlp.rightMargin;
            margin.top = mlp.topMargin;
            margin.bottom = mlp.bottomMargin;
        } else {
            // Views without margin params get all zeros, so a reused Rect keeps no earlier values.
            margin.bottom = 0;
            margin.top = 0;
            margin.right = 0;
            margin.left = 0;
        }
        return margin;
    }

    /**
     * 获取布局的方向的整型定义常量 可以直接用作case值
     *
     * @param layoutManager layoutManager
     * @return int 布局的方向常量
     */
    public static int getLayoutType(@Nullable RecyclerView.LayoutManager layoutManager) {
        final int layoutType;

        // GridLayoutManager must be tested before LinearLayoutManager because it is a subclass;
        // reversed, a horizontal grid would report 0 instead of 2, and a null manager fails every
        // instanceof and gives -1.
        if (layoutManager instanceof GridLayoutManager) {
            layoutType = ((GridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL ? 2 : 3;
        } else if (layoutManager instanceof LinearLayoutManager) {
            layoutType = ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL ? 0 : 1;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            layoutType = ((StaggeredGridLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL ? 4 : 5;
        } else {
            layoutType = -1;
        }

        return layoutType;
    }

    /**
     * 获取布局的方向的整型定义常量 可以直接用作case值
     *
     * @param recyclerView RecyclerView recyclerView 不能为空
     * @return int 布局的方向常量
     */
    public static int getLayoutTypeOf(@NonNull RecyclerView recyclerView) {
        return getLayoutType(recyclerView.getLayoutManager());
    }

    /**
     * 根据不同的布局管理获取相关的方向信息  LinearLayout为例 VERTICAL HORIZONTAL
     *
     * @param layoutManager layoutManager
     * @return int 方向信息
     */
    public static int getOrientation2(@NonNull RecyclerView.LayoutManager layoutManager) {
        final int orientation;

        // Same branch order as getLayoutType; results are RecyclerView.HORIZONTAL or VERTICAL, or
        // -1 for any other manager, which isValidOrientation rejects.
        if (layoutManager instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) layoutManager).getOrientation();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) layoutManager).getOrientation();
        } else {
            orientation = -1;
        }

        return orientation;
    }

    /**
     * 根据不同的父布局获取相关的方向信息 LinearLayout为例 VERTICAL HORIZONTAL
     *
     * @param recyclerView RecyclerView recyclerView 不能为空
     * @return int 方向信息
     */
    public static int getOrientationOf(@NonNull RecyclerView recyclerView) {
        return getOrientation2(recyclerView.getLayoutManager());
    }

    /**
     * 获取当前的列数
     *
     * @param recyclerView RecyclerView
     * @return int 获取当前列数
     */
    public static int getSpanCount4(@NonNull RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        final int spanCount;

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            // Linear, other and missing managers all count as a single column.
            spanCount = 1;
        }

        return spanCount;
    }

    /**
     * 获取RecyclerView中的子项View对应的SpanSize 需要注意的是针对从流布局是满跨布局的时候 SpanSize为当前RecyclerView总列数
     *
     * @param holder holder
     * @return int holder对应占用的总列数
     */
    public static int getSpanSize3(@Nullable RecyclerView.ViewHolder holder) {
        final View view = getLaidOutItemView(holder);
        // -1 when the holder is null or its view is not laid out yet.
        if (view == null) {
            return -1;
        }
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int spanSize;
        // Staggered and grid params are tested before RecyclerView.LayoutParams because both
        // extend it; plain RecyclerView params mean one span and anything else -1.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            boolean isFullSpan = ((StaggeredGridLayoutManager.LayoutParams) layoutParams).isFullSpan();
            // 从流布局是满跨布局的时候 SpanSize为当前RecyclerView总列数
            if (isFullSpan) {
                // A full-span staggered item spans every column, e.g. 3 in a three-column grid;
                // the cast assumes the laid-out view's parent is the RecyclerView.
                RecyclerView recyclerView = (RecyclerView) view.getParent();
                spanSize = getSpanCount4(recyclerView);
            } else {
                spanSize = 1;
            }
        } else if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            spanSize = ((GridLayoutManager.LayoutParams) layoutParams).getSpanSize();
        } else if (layoutParams instanceof RecyclerView.LayoutParams) {
            spanSize = 1;
        } else {
            spanSize = -1;
        }

        return spanSize;
    }

    /**
     * 获取一个ViewHolder的被认可的位置
     *
     * @param viewHolder viewHolder
     * @return int 位置
     */
    public static int getConsistentPosition(@NonNull RecyclerView.ViewHolder viewHolder) {
        final int layoutPos = viewHolder.getLayoutPosition();
        // Layout and adapter positions differ while adapter changes await the next layout pass; in
        // that window NO_POSITION is returned rather than a possibly stale index.
        return layoutPos == viewHolder.getAdapterPosition() ? layoutPos : RecyclerView.NO_POSITION;
    }

    /**
     * 获取子项的显示的范围区域
     *
     * @param view 子项
     * @param rect 输出的矩形
     * @return Rect 子项边界
     */
    public static Rect getViewBounds(@NonNull View view, @NonNull Rect rect) {
        // Copies the raw frame in parent coordinates, with no margins, decorations or translation
        // included.
        rect.left = view.getLeft();
        rect.right = view.getRight();
        rect.top = view.getTop();
        rect.bottom = view.getBottom();
        return rect;
    }

    public static boolean isValidOrientation(int orientation) {
        // Only the two RecyclerView constants pass, so the -1 that getOrientationOf returns for
        // other managers is rejected.
        return orientation == RecyclerView.VERTICAL || orientation == RecyclerView.HORIZONTAL;
    }
}
