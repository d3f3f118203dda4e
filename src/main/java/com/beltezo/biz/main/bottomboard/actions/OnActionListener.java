package com.beltezo.biz.main.bottomboard.actions;

/**
 * Receives every action the bottom board's Dispatcher sends, on the main thread.
 */
public interface OnActionListener {
    void onAction(Action action);
}
