/*
 * Wraps the QQ SDK's AssistActivity, catching exceptions from its onCreate and onActivityResult
 * and finishing instead. onCreate records RESTART_FLAG from saved state, while onNewIntent and
 * onActivityResult record that an event arrived. onResume combines these flags to close a restored
 * instance that received nothing.
 */
package com.zenlanix.sharelib.core.ui;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.common.AssistActivity;

public class QQAssistAdapterActivity extends AssistActivity {

    /**
     * True only when savedInstanceState exists and holds RESTART_FLAG as true; it is false on a
     * fresh launch.
     */
    public boolean restartFlag;
    /**
     * Set before the superclass handles the intent, so it is true even if that handling then
     * fails.
     */
    public boolean newIntentReceived;
    public boolean resultReceived;

    @Override
    public void onNewIntent(Intent intent) {
        newIntentReceived = true;
        super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        resultReceived = true;
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            // When the SDK's result handling throws, the activity closes, except for request code
            // 0, where it stays open.
            if (requestCode != 0) finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            if (savedInstanceState != null) {
                restartFlag = savedInstanceState.getBoolean("RESTART_FLAG");
            }
        } catch (Exception e) {
            // Any failure in the SDK's onCreate ends the activity instead of propagating.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A restored instance that got neither a result nor a new intent has nothing left to wait for
        if (!newIntentReceived && !resultReceived && restartFlag && !isFinishing()) {
            finish();
        }
    }

}
