/*
 * Turns touch drags, flings and programmatic scrolls into pixel distances reported to a
 * ScrollingListener, running animated motion on a Scroller that is stepped by handler messages.
 * Message 0 steps a fling or startScroll animation and, when it ends, calls justify; message 1
 * steps the settling phase that follows justify and, when it ends, reports onFinished.
 * scheduleMessage clears pending messages of both kinds before sending, so a new phase replaces
 * any queued step. The scrolling flag makes onStarted and onFinished fire once per scroll session.
 */
package com.beltezo.widget.wheelview;

import android.content.Context;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import unnamed.WeakHandlerCallback;
import unnamed.WeakHandler;

public class WheelScroller implements WeakHandlerCallback {

    public static interface ScrollingListener {
        void onJustify();

        void onStarted();

        /**
         * On both the drag path and the fling path, a positive distance matches the finger moving
         * down the screen.
         */
        void onScroll2(int distance);

        void onFinished();
    }

    public WeakHandler handler = new WeakHandler(this);
    public GestureDetector gestureDetector;
    public Scroller scroller;
    public int lastScrollY;
    public float lastTouchY;
    public Context context;

    public ScrollingListener listener;

    public GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning true here means drag moves count as handled; the distances themselves come
            // from onTouchEvent.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling starts from y 0 with symmetric, effectively unbounded limits, and
            // lastScrollY is reset so the first step is measured from 0.
            lastScrollY = 0;
            int maxInt = Integer.MAX_VALUE;
            int minInt = -maxInt;
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minInt, maxInt);
            scheduleMessage(0);
            return true;
        }
    };
    public boolean scrolling;

    public WheelScroller(Context context, ScrollingListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);

        this.listener = listener;

        this.context = context;
    }

    /**
     * Clears both the animation step (0) and the settling step (1).
     */
    public final void removeScrollMessages() {
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public void onScrollFinished() {
        // Reports onFinished only when a session was started, and only once per session.
        if (scrolling) {
            listener.onFinished();
            scrolling = false;
        }
    }

    public final void justify() {
        listener.onJustify();
        scheduleMessage(1);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Distance since the last reported position; lastTouchY only moves when the
                // whole-pixel distance is nonzero, so sub-pixel moves add up instead of being
                // lost.
                int distanceY = (int) (event.getY() - lastTouchY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll2(distanceY);
                    lastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running animation and its queued steps, so the finger
                // takes hold of the wheel where it is.
                lastTouchY = event.getY();
                scroller.forceFinished(true);
                removeScrollMessages();
                break;
        }

        // On release the detector returns true when it started a fling, and that fling calls
        // justify when it ends; a release without a fling calls justify right away.
        if (!this.gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }

        return true;
    }

    @Override
    public void handleMessage(Message message) {
        // Advances the scroller to the current time before its position is read.
        scroller.computeScrollOffset();
        int currentY = scroller.getCurrY();
        // Reports the change since the previous step rather than the absolute position.
        int delta = lastScrollY - currentY;
        lastScrollY = currentY;
        if (delta != 0) {
            listener.onScroll2(delta);
        }

        // Within a pixel of the final position the animation is ended at once.
        if (Math.abs(currentY - scroller.getFinalY()) < 1) {
            scroller.forceFinished(true);
        }
        if (!scroller.isFinished()) {
            // Sends the same message kind again, so the current phase keeps stepping.
            handler.sendEmptyMessage(message.what);
        } else if (message.what == 0) {
            justify();
        } else {
            onScrollFinished();
        }
    }

    public void startScroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollY = 0;
        // Zero time falls back to 400 ms. The scroller moves from 0 to distance, so the listener
        // receives deltas of the opposite sign; for example startScroll(100, 0) reports deltas
        // summing to -100.
        scroller.startScroll(0, 0, 0, distance, time != 0 ? time : 400);
        scheduleMessage(0);
        startScrolling();
    }

    public void setInterpolator(Interpolator interpolator) {
        // Stops the current motion, then replaces the scroller so later flings and scrolls use the
        // new interpolator.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    public final void scheduleMessage(int message) {
        removeScrollMessages();
        handler.sendEmptyMessage(message);
    }

    public final void startScrolling() {
        // onStarted fires only on the change from idle to scrolling.
        if (!scrolling) {
            scrolling = true;
            listener.onStarted();
        }

    }

    public void stopScrolling() {
        // Only ends the animation; the next queued step then sees it finished and goes on to
        // justify or to onFinished.
        scroller.forceFinished(true);
    }
}
