// Stand-in for the WangMai ad SDK (com.wangmai), which no registry serves: a splash ad; the request made on construction answers "no fill".
package com.wangmai.appsdkdex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.wangmai.common.Ilistener.XAdSplashListener;

import java.util.Map;

public class WMAdSplashad {
    public WMAdSplashad(Activity activity, String codeId, XAdSplashListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAd("no fill"));
    }

    /** Price in RMB cents; 0 without an ad. */
    public int getECPM() {
        return 0;
    }

    public void show(ViewGroup container) {
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
    }
}
