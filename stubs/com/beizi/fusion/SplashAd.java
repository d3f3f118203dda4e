// Stand-in for the Beizi ad SDK (com.beizi.fusion), which no registry serves: a splash ad whose
// load answers "no fill".
package com.beizi.fusion;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class SplashAd {
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String adUnitId, AdListener listener, long totalTime) {
        this.listener = listener;
    }

    public void loadAd(int widthDp, int heightPx) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdListener.NO_FILL));
    }

    public void show(ViewGroup container) {
    }

    /** Price in RMB cents; 0 without an ad. */
    public int getECPM() {
        return 0;
    }
}
