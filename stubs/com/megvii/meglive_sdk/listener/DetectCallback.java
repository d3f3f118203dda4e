// Stand-in for the Megvii Face++ SDKs (com.megvii), which no registry serves: the liveness result.
package com.megvii.meglive_sdk.listener;

public interface DetectCallback {
    void onDetectFinish(String token, int errorCode, String errorMessage, String data);
}
