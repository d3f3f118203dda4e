// Stand-in for the China Mobile one-tap login SDK (com.cmic.gen), which no registry serves: the answer of a login.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int sdkRequestCode, JSONObject jsonObj);
}
