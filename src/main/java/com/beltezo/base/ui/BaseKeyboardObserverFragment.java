/*
 * Watches the activity's decor view on every global layout and treats the soft keyboard as open
 * when the visible display frame is under 80% of the decor height. keyboardShownTime doubles as
 * the state: -1 means closed, otherwise the time the keyboard was first seen open. The listener is
 * installed in onActivityCreated, replacing any earlier one, and removed in onDetach. The
 * event-receiver methods return no keys and ignore events.
 */
package com.beltezo.base.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 支持监听软键盘展开状态改变.
 */
public abstract class BaseKeyboardObserverFragment extends BaseObserverFragment {

    public View decorView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * -1 while closed; set to the current time at the first open layout and reset to -1 when a
     * closed layout follows.
     */
    public long keyboardShownTime = -1L;

    @Override
    public String getGroup() {
        return super.getGroup();
    }

    @Override
    public String[] getSupportedKeys() {
        return new String[0];
    }

    @Override
    public void onReceive2(String event, Bundle args) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerKeyboardListener();
    }

    // 软键盘展开时每次布局都会以 true 调用，收起时以 false 调用一次.
    public abstract void onKeyboardVisibilityChanged(final boolean visible);

    @Override
    public void onDetach() {
        super.onDetach();
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Static accessors the anonymous layout listener uses to read and write this field on the
     * enclosing fragment.
     */
    public static long getKeyboardShownTime(BaseKeyboardObserverFragment keyboardObserverFragment) {
        return keyboardObserverFragment.keyboardShownTime;
    }

    public static void setKeyboardShownTime(BaseKeyboardObserverFragment keyboardObserverFragment,
                                            long keyboardShownTime) {
        keyboardObserverFragment.keyboardShownTime = keyboardShownTime;
    }

    private void registerKeyboardListener() {
        if (getActivity() != null) {
            // Removing the previous listener keeps a second onActivityCreated from leaving two
            // listeners reporting.
            if (decorView != null && layoutListener != null) {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            decorView = getActivity().getWindow().getDecorView();
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    decorView.getWindowVisibleDisplayFrame(rect);
                    // 可见区域不足窗口高度的 80% 时视为软键盘已展开
                    double visiblePart = (double) (rect.bottom - rect.top) / decorView.getHeight();
                    boolean keyboardShown = visiblePart < 0.8;
                    if (keyboardShown) {
                        if (getKeyboardShownTime(BaseKeyboardObserverFragment.this) == -1L) {
                            setKeyboardShownTime(BaseKeyboardObserverFragment.this, System.currentTimeMillis());
                        }
                        onKeyboardVisibilityChanged(true);
                    } else {
                        if (getKeyboardShownTime(BaseKeyboardObserverFragment.this) != -1L) {
                            setKeyboardShownTime(BaseKeyboardObserverFragment.this, -1L);
                            // The false callback fires once per close, and only if an open state
                            // was recorded.
                            onKeyboardVisibilityChanged(false);
                        }
                    }
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }
}
