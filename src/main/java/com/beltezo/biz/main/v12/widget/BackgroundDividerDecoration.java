/*
 * Sizes each grid cell from the shorter screen side and shifts every cell except the first to the
 * right with a left offset. getItemOffsets reads the column count from the grid layout manager
 * into the shared spanCount field. It then calls getRemainingWidth, which forces the cell's width
 * and height through getItemWidth and returns the leftover pixels for the offset math to spread
 * across columns. Because getItemWidth divides by that field, spanCount has to be stored before
 * the size methods run.
 */
package com.beltezo.biz.main.v12.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.ContextDimensionsKt;

/**
 * 按屏幕较短边计算网格项的宽高，并为每项设置左侧偏移
 * */
public class BackgroundDividerDecoration extends RecyclerView.ItemDecoration {


    /**
     * Holds the column count from the last getItemOffsets call; while it is 0, the division in
     * getItemWidth throws, is caught, and the method returns 0.
     */
    public int spanCount = 0;

    /**
     * Side margins in pixels, converted once from 18 and 15 by dimensionToPx in the constructor
     * and subtracted from the usable width.
     */
    public int leftMargin = 0;
    public int rightMargin = 0;

    public Context context;

    public BackgroundDividerDecoration(Context context) {
        leftMargin = ContextDimensionsKt.dimensionToPx(context,18);
        rightMargin = ContextDimensionsKt.dimensionToPx(context,15);
        this.context = context;
    }

    //获取每个块的宽度
    public final int getItemWidth() {
        int widthPixels = 0;
        try {
            widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;

            // The shorter side is used, so cell sizes come out the same in portrait and landscape.
            int wMinPixels = widthPixels > heightPixels ? heightPixels : widthPixels;

            int itemWidth = (wMinPixels - leftMargin - rightMargin) / spanCount;

            return itemWidth;
        } catch (Exception e) {
            e.printStackTrace();
        }

         return 0;
    }

    //获取剩余的宽度
    public final int getRemainingWidth(View view) {
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
        int wMinPixels = widthPixels > heightPixels ? heightPixels : widthPixels;

        //设置宽度、高度
        view.getLayoutParams().width = getItemWidth();
        // Height is 72% of the width, so a 245 px cell gets a height of 176 px.
        view.getLayoutParams().height = (int)( getItemWidth() * 0.72f);

            return wMinPixels - view.getLayoutParams().width * spanCount;
    }

    /**
     * 获取当前列数
     */
    public final int getSpanCount2(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     * 计算当前可用间隔
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        //第一项不设置偏移
        if(itemPosition == 0){
            return;
        }
        // Positions are shifted down by one, so the item right after the first one becomes column
        // 0.
        itemPosition = itemPosition - 1;

        //1.获取当前列数
        spanCount = getSpanCount2(parent);

        //2.计算剩余的宽度
        int RemainingWidth = getRemainingWidth(view);
        int axis = RemainingWidth / spanCount;

        //calculate item's left margin
        int space = (RemainingWidth - leftMargin - rightMargin) / (spanCount - 1);
        // With a shorter side of 1080, margins of 54 and 45 and four columns: cell width 245,
        // remaining 100, axis 25 and space 0, so columns 0 to 3 get left offsets of 54, 29, 4 and
        // -21.
        int leftRightMargin = (itemPosition % spanCount) * (space - axis) + leftMargin;
        outRect.set(leftRightMargin, 0, 0, 0);
    }
}
