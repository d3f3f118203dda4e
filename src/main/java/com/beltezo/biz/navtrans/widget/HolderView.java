/*
 * Swaps which child this frame layout shows. replaceVisibleView asks getCurVisiableView for the
 * shown child, removes it, adds the new view, and returns the removed one so the caller can keep
 * or reuse it.
 */
package com.beltezo.biz.navtrans.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HolderView extends FrameLayout {
    public HolderView(@NonNull Context context) {
        super(context);
    }

    /**
     * 替换当前显示view
     */
    public View replaceVisibleView(View targetView){
        // Null and already-parented views are turned away, because addView throws for a child that
        // has a parent. Null is then returned, the same as when no child was visible.
        if(null == targetView || null != targetView.getParent()){
            return null;
        }

        View currentVisableView = getCurVisiableView();

        if(null != currentVisableView){
           removeView(currentVisableView);
        }//end if

        addView(targetView);

        return currentVisableView;
    }

    /**
     * 获取当前可见子view
     */
    public View getCurVisiableView() {
        View curVisibleView = null;

        int childCount = getChildCount();

        // Every child is scanned and the match is overwritten each time, so with several VISIBLE
        // children the last one wins. INVISIBLE or GONE children are never returned, and
        // replaceVisibleView leaves them attached.
        for (int i = 0; i < childCount; i++) {
            View item = getChildAt(i);
            if (item.getVisibility() == VISIBLE) {
                curVisibleView = item;
            }
        }//end for

        return curVisibleView;
    }

    public HolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
