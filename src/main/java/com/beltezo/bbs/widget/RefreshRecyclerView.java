/*
 * A RecyclerView that, while attached, follows the state of the AppBarLayout in its nearest
 * enclosing CoordinatorLayout. onAttachedToWindow finds that app bar and registers a listener that
 * copies each reported state into verticalOffset; onDetachedFromWindow unregisters it and drops
 * both references, so a later attach registers a fresh listener.
 */
package com.beltezo.bbs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import unnamed.AppBarStateListener;

public class RefreshRecyclerView extends RecyclerView {
    /**
     * Holds the last state from the listener; stays 1 until a state is reported, and keeps its
     * last value after detach.
     */
    public int verticalOffset =1;

    private AppBarLayout mAppBarLayout;
    private AppBarStateListener mAppBarStateListener;

    public RefreshRecyclerView(Context context) {
        this(context,null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 查找外层 CoordinatorLayout 中的 AppBarLayout，记录其偏移
        ViewParent parent = getParent();
        // Walks up the view tree; if no CoordinatorLayout is found the loop ends at null and
        // nothing is registered.
        while (parent != null && !(parent instanceof CoordinatorLayout)){
            parent = parent.getParent();
        }
        if(parent instanceof  CoordinatorLayout){
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) parent;
            AppBarLayout appBarLayout=null;
            // Scanning from the last child and stopping at the first match picks the
            // highest-indexed AppBarLayout child; app bars nested deeper are not found.
            for(int i=coordinatorLayout.getChildCount()-1;i>=0;i--){
                View child = coordinatorLayout.getChildAt(i);
                if(child instanceof AppBarLayout){
                    appBarLayout = (AppBarLayout) child;
                    break;
                }
            }
            if(appBarLayout!=null){
                mAppBarStateListener = new AppBarStateListener() {
                    @Override
                    public void onStateChanged(AppBarLayout appBarLayout, int state) {
                        verticalOffset = state;
                    }
                };
                mAppBarLayout = appBarLayout;
                appBarLayout.addOnOffsetChangedListener(mAppBarStateListener);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (mAppBarLayout != null && mAppBarStateListener != null) {
            mAppBarLayout.removeOnOffsetChangedListener(mAppBarStateListener);
        }
        mAppBarLayout = null;
        mAppBarStateListener = null;
        super.onDetachedFromWindow();
    }

}
