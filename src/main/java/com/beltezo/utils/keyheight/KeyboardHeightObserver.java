/*
 * Callback that receives the soft keyboard height and the screen orientation.
 */
package com.beltezo.utils.keyheight;

/**
 * 软键盘高度观察者
 */

public interface KeyboardHeightObserver {

    public void onHeightChanged(int height, int orentation);

}
