package com.beltezo.widget.wheelview;

/** 
 * WheelView的选项内容改变监听器
 */
public interface OnContentChangeListener {
    /**
     * 当WheelView的内容改变
     */
    void onContentChanged();
}
