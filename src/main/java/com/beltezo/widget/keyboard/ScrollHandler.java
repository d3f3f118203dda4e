/*
 * Handles the delayed messages from KeyboardUtil.scrollToEditTextOnLayout and smooth-scrolls the
 * ScrollView to the stored vertical offset.
 */
package com.beltezo.widget.keyboard;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {
    private KeyboardUtil keyboardUtil;

    ScrollHandler(KeyboardUtil keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Scrolls only when the message id equals the current EditText's id and a ScrollView is
        // set; e.g. offset 200 scrolls to x 0, y 200.
        if (msg.what == KeyboardUtil.getEditText(keyboardUtil).getId() && KeyboardUtil.getScrollView(keyboardUtil) != null) {
            KeyboardUtil.getScrollView(keyboardUtil).smoothScrollTo(0, KeyboardUtil.getScrollOffset(keyboardUtil));
        }
    }
}
