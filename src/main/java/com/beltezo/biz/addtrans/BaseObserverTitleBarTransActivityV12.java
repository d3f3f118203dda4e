/*
 * Watches the window's decor view for keyboard show and hide, and reports each change once to the
 * subclass through onKeyboardVisibilityChanged. After every global layout it compares the visible
 * display frame's height with the decor view's height. keyboardShowTime is the shared state: -1
 * means hidden, and any other value means shown. The listener is registered in onCreate and
 * removed in onDestroy, so registration must run before destroy.
 */
package com.beltezo.biz.addtrans;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.beltezo.base.ui.BaseToolBarActivity;

public abstract class BaseObserverTitleBarTransActivityV12 extends BaseToolBarActivity {
    public abstract void onKeyboardVisibilityChanged(boolean isKeyboardShowing);
    /**
     * Holds -1 while the keyboard is hidden, and the time of the show transition while it is
     * shown; the code here reads it only as a shown/hidden flag.
     */
    private long keyboardShowTime = -1;
    private View decorView;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerLayoutListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the decorView and listener set by registerLayoutListener in onCreate, and detaches
        // the listener from the decor view's observer.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 注册键盘监听事件
     */
    public final void registerLayoutListener() {

        decorView = getWindow().getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // 获得屏幕整体的高度
                int windowHeight = decorView.getHeight();
                // 可见区域占比低于 0.8 视为键盘弹出
                boolean isKeyboardShowing = (double) (r.bottom - r.top) / windowHeight < 0.8;
                // Example: a visible frame of 1500 px in a 2000 px tall decor view gives 0.75,
                // which is below 0.8, so the keyboard counts as showing.
                if (isKeyboardShowing) {
                    // Only the first layout after a transition fires the callback; later layouts
                    // in the same state change nothing.
                    if (keyboardShowTime == -1) {
                        keyboardShowTime = System.currentTimeMillis();
                        onKeyboardVisibilityChanged(true);
                    }
                } else {
                    if (keyboardShowTime != -1) {
                        keyboardShowTime = -1;
                        onKeyboardVisibilityChanged(false);
                    }
                }
            }
        };
        // The listener stays attached to the decor view's observer until onDestroy removes it.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

}
