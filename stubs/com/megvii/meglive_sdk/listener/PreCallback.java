// Stand-in for the Megvii Face++ SDKs (com.megvii), which no registry serves: pre-detection callbacks.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
