/*
 * Briefly shown over the lock screen: onCreate reads a Message extra and sets window flags that
 * dismiss the keyguard, show the window while locked and turn the screen on. When the window gains
 * focus, the activity finishes. When it loses focus, it opens MessageCenterActivity with the
 * message, if there is one.
 */
package com.beltezo.biz.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.beltezo.base.ui.BaseActivity;
import com.beltezo.biz.message.MessageCenterActivity;
import com.beltezo.model.Message;

public class UnlockActivity extends BaseActivity {

    public Message message;

    public final void openMessageCenter() {
        if (message != null) {
            Intent intent = new Intent(UnlockActivity.this, MessageCenterActivity.class);
            intent.putExtra("extra_key_message", message);
            // CLEAR_TOP makes an existing MessageCenterActivity in the task take the message
            // instead of stacking another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves message null, and then openMessageCenter does nothing.
        message = (Message) getIntent().getParcelableExtra("message");
        final Window window = getWindow();
        window.addFlags(LayoutParams.FLAG_DISMISS_KEYGUARD
                | LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            finish();
        } else {
            openMessageCenter();
        }
    }
}
