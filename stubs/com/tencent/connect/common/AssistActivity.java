// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect), which no registry serves: the screen that relays QQ's answers; with no QQ
// there is nothing to relay, so it closes at once.
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
