package com.beltezo.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in: the page the WeChat callbacks (WXEntryActivity) route to ("/main/transfer_wx") so the
 * user lands back in the app. Its own code is not in the tree; it finishes at once, which brings
 * the app's task back to the front.
 */
public class WXTransferActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
