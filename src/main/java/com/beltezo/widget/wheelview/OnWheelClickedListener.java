package com.beltezo.widget.wheelview;

/**
 * Implement to react when an item of a wheel is tapped.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to be invoked when current item clicked
     * 
     * @param wheel the wheel view whose state has changed
     * @param itemIndex the index of clicked item
     */
    void onClicked(WheelView wheel, int itemIndex);
}
