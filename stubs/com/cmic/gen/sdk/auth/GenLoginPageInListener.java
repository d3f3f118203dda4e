// Stand-in for the China Mobile one-tap login SDK (com.cmic.gen), which no registry serves: told when the auth page opens (or fails to).
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenLoginPageInListener {
    void onLoginPageInComplete(String resultCode, JSONObject jsonObj);
}
