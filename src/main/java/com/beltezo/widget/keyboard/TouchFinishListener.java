/*
 * Closes the custom keyboard when a touched view is released, recording that view as the EditText
 * passed to the state listener.
 */
package com.beltezo.widget.keyboard;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

class TouchFinishListener implements View.OnTouchListener {
    private KeyboardUtil keyboardUtil;

    TouchFinishListener(KeyboardUtil keyboardUtil) {
        this.keyboardUtil = keyboardUtil;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The delayed call acts only if the keyboard is showing again 300 ms later, since
            // dismissKeyboard does nothing while hidden.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    keyboardUtil.dismissKeyboard();
                }
            }, 300);
            // v must be an EditText, or the cast throws.
            KeyboardUtil.setEditText(keyboardUtil ,  (EditText)v);
            keyboardUtil.dismissKeyboard();
        }
        // Returning false lets the view handle the touch as usual.
        return false;
    }
}
