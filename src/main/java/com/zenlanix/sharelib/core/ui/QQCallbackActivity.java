/*
 * Host activity for a QQ flow. The Intent's type extra looks up a ShareTask in
 * ShareHandlerRegistry, and the action extra chooses login (1) or sharing (any other value,
 * default 0). The SDK's result in onActivityResult is passed back to that same handler before the
 * activity closes.
 */
package com.zenlanix.sharelib.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenlanix.sharelib.R;

import unnamed.ShareHandlerRegistry;
import unnamed.ShareTask;

public class QQCallbackActivity extends Activity {

    /**
     * Null when onCreate finished early; every later use checks for that.
     */
    public ShareTask shareHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_callback);
        String type = getIntent().getStringExtra("type");
        int action = getIntent().getIntExtra("action", 0);
        // Work starts only on a fresh launch with a non-empty type. An instance recreated with
        // saved state finishes at once, so recreation does not start the flow a second time.
        if (savedInstanceState == null && !TextUtils.isEmpty(type)) {
            shareHandler = (ShareTask) ShareHandlerRegistry.getHandler(type);
            if (shareHandler != null) {
                // The handler receives this activity as its context before loginWithQq or
                // dispatchShareContent is called.
                shareHandler.setContext(this);
                if (action == 1)
                    shareHandler.loginWithQq();
                else
                    shareHandler.dispatchShareContent();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when a handler was found; either way the activity closes
        // afterwards.
        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
        finish();
    }


    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the activity with no exit transition.
        overridePendingTransition(0, 0);
    }
}
