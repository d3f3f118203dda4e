/*
 * Hosts a Weibo authorization or share run by the WeiboSharePlatform registered under the Intent's
 * type extra. An action of 1 starts startAuthorize; any other value (default 0) starts
 * shareWithActivity. A result arriving through onNewIntent is forwarded and marked, so the
 * following onResume finishes. A result arriving through onActivityResult is forwarded and
 * finishes at once.
 */
package com.zenlanix.sharelib.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import unnamed.ShareHandlerRegistry;
import unnamed.WeiboSharePlatform;

public class SinaCallbackActivity extends Activity {

    public WeiboSharePlatform shareHandler;
    /**
     * Set in onNewIntent so that onResume closes the activity after the handler has seen the
     * callback intent.
     */
    public boolean newIntentReceived;
    public int action;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getIntExtra("action", 0);
        String type = getIntent().getStringExtra("type");
        // The lookup runs even for a null or empty type. The check below finishes the activity in
        // that case, whatever getHandler returns.
        shareHandler = (WeiboSharePlatform) ShareHandlerRegistry.getHandler(type);
        if (!TextUtils.isEmpty(type) && shareHandler != null) {
            shareHandler.setContext(this);
            if (action == 1)
                shareHandler.startAuthorize(this);
            else
                shareHandler.shareWithActivity(this);
        } else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentReceived = true;
        if (shareHandler != null)
            shareHandler.onActivityNewIntent(SinaCallbackActivity.this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes after a new intent was handled, or straight away when the handler's
        // wbAppInstalled is false. It keeps waiting only while neither holds.
        if (newIntentReceived || (shareHandler != null && !shareHandler.wbAppInstalled)) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareHandler != null) {
            shareHandler.onActivityResult(requestCode, resultCode, data);
        }
        // Closes even when no handler was found, so a stray result never leaves this activity
        // open.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
