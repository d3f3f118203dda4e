// Stand-in for the Megvii Face++ SDKs (com.megvii), which no registry serves: face liveness checks. There is no licensed
// engine here, so pre-detection always ends with LIVENESS_UNAVAILABLE and no check is ever passed.
package com.megvii.meglive_sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    /** No licensed liveness engine on this device. */
    public static final int LIVENESS_UNAVAILABLE = 4200;

    private static MegLiveManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());

    private MegLiveManager() {
    }

    public static synchronized MegLiveManager getInstance() {
        if (instance == null) instance = new MegLiveManager();
        return instance;
    }

    public void preDetect(Context context, String bizToken, String language, String host, String modelPath,
                          String extra, PreCallback callback) {
        main.post(() -> {
            callback.onPreStart();
            callback.onPreFinish(bizToken, LIVENESS_UNAVAILABLE, "face liveness is not available");
        });
    }

    public void startDetect(DetectCallback callback) {
        main.post(() -> callback.onDetectFinish(null, LIVENESS_UNAVAILABLE, "face liveness is not available", null));
    }
}
