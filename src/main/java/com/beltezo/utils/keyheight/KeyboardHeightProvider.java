/*
 * Measures the soft keyboard height through an invisible popup window that is zero pixels wide and
 * as tall as the screen, attached to an activity. The popup resizes for the input method, so each
 * global layout of its view shows how far the bottom of the visible frame sits above the bottom of
 * the screen. calculateKeyboardHeight turns that gap into a height and passes it, with the current
 * orientation, to the registered observer. Callers create the provider, set an observer, call show
 * once the content view has a window token, and call close to stop notifications.
 */
package com.beltezo.utils.keyheight;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.zenlanix.lib.base.R;

/**
 * 软键盘高度提供器
 */
public class KeyboardHeightProvider extends PopupWindow {

    //popupWindow 展示的View，获取可见区域边界用
    public View popupView;

    public Activity activity;

    public KeyboardHeightObserver observer;

    /**
     * The last non-zero heights seen in each orientation; a hidden keyboard reports 0 without
     * overwriting them.
     */
    public int landscapeKeyboardHeight;
    public int portraitKeyboardHeight;

    /**
     * popupWindow 展示时的锚点 View
     */
    public View contentView;


    public KeyboardHeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflator = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.popupView = inflator.inflate(R.layout.key_height_popupwindow, null, false);
        setContentView(popupView);

        // Adjust-resize makes the popup's window shrink when the keyboard opens, which moves the
        // visible frame that calculateKeyboardHeight measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // The anchor for showAtLocation; show checks its window token.
        contentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup out of sight, while full height lets it span the screen so
        // the keyboard's top edge can be measured.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        // Every layout pass of the popup, including the resize caused by the keyboard, triggers a
        // new measurement and callback, even when the height is unchanged.
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    calculateKeyboardHeight();
                }
            }
        });
    }

    public void close() {
        // The observer is cleared before dismissing, so notifyObserver ignores any layout pass
        // that runs afterwards.
        this.observer = null;
        this.dismiss();
    }

    public final int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    public final void calculateKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();

        // part of the screen covered by the soft keyboard; 0 when it is hidden
        int keyboardHeight = screenSize.y - rect.bottom;

        // A zero height is reported as 0 without touching the stored heights; any orientation
        // other than portrait is treated as landscape.
        if(keyboardHeight == 0) {
            notifyObserver(0, orientation);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            this.portraitKeyboardHeight = keyboardHeight;
            notifyObserver(this.portraitKeyboardHeight, orientation);

        } else {

            this.landscapeKeyboardHeight = keyboardHeight;
            notifyObserver(this.landscapeKeyboardHeight, orientation);
        }
    }

    public final void notifyObserver(int height, int orientation) {
        if (observer != null) {
            observer.onHeightChanged(height, orientation);
        }
    }

    public void setObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void show() {
        // Without a window token the content view is not yet attached and cannot anchor the popup,
        // so the call does nothing and has to be repeated later; a transparent background is set
        // before showing.
        if (!this.isShowing() && contentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            this.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
