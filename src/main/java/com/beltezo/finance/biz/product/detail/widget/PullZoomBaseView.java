/*
 * Stretch-to-zoom touch handling for a scrolling content view, with the content created, the zoom
 * applied and pulling allowed by the subclass. ACTION_DOWN in onInterceptTouchEvent records a
 * start point, and later MOVE events go to checkPullStart, which sets mIsPulling once the finger
 * passes the touch slop in the mode's direction. From then on interception returns true, and
 * onTouchEvent sends each move to handlePullMove, which reports a scaled offset through
 * onPullOffset. UP or CANCEL calls finishPull, which calls onPullRelease if a stretch happened.
 */
package com.beltezo.finance.biz.product.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 该 View 能实现拉伸放大效果，模式 0 为向下拉伸，模式 1 为向上拉伸。
 */
public abstract class PullZoomBaseView<T extends View> extends LinearLayout {

    public T mContentView;
    public View mZoomView;
    public ViewGroup mHeaderContainer;

    public boolean mZoomEnabled;
    public int mTouchSlop;
    public int mModel;
    /**
     * mIsPulling is set only by checkPullStart. mIsMoving records that at least one offset reached
     * the subclass, so a pull that starts and ends without moving never calls onPullRelease.
     */
    public boolean mIsPulling;
    public boolean mIsMoving;
    /**
     * mLastX and mLastY are the reference point for the slop test, while mStartY keeps the
     * ACTION_DOWN position that offsets are measured from.
     */
    public float mLastX;
    public float mLastY;
    public float mStartY;

    public PullZoomBaseView(Context context) {
        this(context, null);
    }

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public abstract T createContentView(Context context, AttributeSet attrs);

    /**
     * This runs inside the base constructor, so subclass overrides of getModel and
     * createContentView execute before the subclass's own field initializers and constructor body.
     */
    public final void init(Context context, AttributeSet attrs) {
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mModel = getModel();
        mZoomEnabled = true;
        mIsPulling = false;
        mIsMoving = false;
        mContentView = createContentView(context, attrs);
        addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public abstract boolean canPull();

    public abstract void onPullOffset(float offset);

    public abstract void onPullRelease();

    public abstract int getModel();

    /**
     * Returns true so the UP or CANCEL event counts as consumed; state is cleared before
     * onPullRelease runs.
     */
    public final boolean finishPull() {
        mIsPulling = false;
        if (mIsMoving) {
            mIsMoving = false;
            onPullRelease();
        }
        return true;
    }

    /**
     * The offset is a third of the distance from the down point, with the opposite direction
     * clamped to 0. In mode 0, a start at 100 and a finger at 160 gives min(-60, 0) / 3 = -20, so
     * a downward stretch yields negative offsets; in mode 1, a start at 200 and a finger at 140
     * gives 20.
     */
    public final boolean handlePullMove(MotionEvent event) {
        mIsMoving = true;
        mLastY = event.getY();
        mLastX = event.getX();
        float offset;
        if (mModel == 0) { //向下拉伸
            offset = Math.round(Math.min(mStartY - mLastY, 0) / 3.0f);
        } else {//向上拉伸
            offset = Math.round(Math.max(mStartY - mLastY, 0) / 3.0f);
        }
        onPullOffset(offset);
        return true;
    }

    /**
     * A new gesture clears mIsPulling, so a previous stretch cannot carry over into it.
     */
    public final void handlePullDown(MotionEvent event) {
        final float startY = event.getY();
        mStartY = startY;
        mLastY = startY;
        mLastX = event.getX();
        mIsPulling = false;
    }

    /**
     * A pull starts only when the vertical move exceeds both the slop and the horizontal move.
     * With a slop of 24 in mode 0, a deltaY of 30 and a deltaX of 10 start it; a deltaX of 40
     * leaves the gesture to the child as a sideways scroll.
     */
    public final void checkPullStart(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float deltaX = x - mLastX;
        float deltaY = y - mLastY;
        if (mModel == 0) {// 向下拉伸
            if (deltaY > mTouchSlop && deltaY > Math.abs(deltaX)) {
                mLastY = y;
                mLastX = x;
                mIsPulling = true;
            }
        } else if (mModel == 1) {// 向上拉伸
            if (-deltaY > mTouchSlop && -deltaY > Math.abs(deltaX)) {
                mLastY = y;
                mLastX = x;
                mIsPulling = true;
            }
        }
    }

    public final void handleInterceptTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canPull()) {
                    handlePullDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    checkPullStart(event);
                }
                break;
        }
    }

    public final boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                return mIsPulling ? handlePullMove(event) : false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return mIsPulling ? finishPull() : false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mZoomEnabled) {
            return false;
        }
        // Once a pull is active, MOVE events are claimed without asking canPull again, so the
        // child stops receiving them until the gesture ends.
        if (e.getAction() == MotionEvent.ACTION_MOVE && mIsPulling) {
            return true;
        }
        handleInterceptTouch(e);
        return mIsPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mZoomEnabled) {
            return false;
        }
        // A DOWN that touches a screen edge is declined, so edge gestures never start a stretch.
        if (event.getEdgeFlags() != 0) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                return false;
            }
        }
        return handleTouch(event);
    }

    /**
     * 是否拉伸放大 <br>
     */
    public void setIsZoomEnable(boolean enable) {
        mZoomEnabled = enable;
    }

    /**
     * 设置拉伸模式，参数为 0 - 向下拉伸，1 - 向上拉伸
     *
     * @param model 0：向下，1：向上
     */
    public void setModel(int model) {
        // This replaces the value read from getModel during init. A value other than 0 or 1 means
        // checkPullStart never starts a pull.
        mModel = model;
    }

    /**
     * 设置头布局容器
     */
    public void setHeaderContainer(ViewGroup viewGroup) {
        mHeaderContainer = viewGroup;
    }

    /**
     * 设置放大的 view <br>
     */
    public void setZoomView(View zoomView) {
        mZoomView = zoomView;
    }

    public void setOnPullZoomListener(OnPullZoomListener pullZoomListener) {
    }

    public interface OnPullZoomListener {

    }

}
