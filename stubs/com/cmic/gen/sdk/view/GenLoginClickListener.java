// Stand-in for the China Mobile one-tap login SDK (com.cmic.gen), which no registry serves: told when the login button is tapped.
package com.cmic.gen.sdk.view;

import android.content.Context;

import org.json.JSONObject;

public interface GenLoginClickListener {
    void onLoginClickStart(Context context, JSONObject jsonObj);

    void onLoginClickComplete(Context context, JSONObject jsonObj);
}
