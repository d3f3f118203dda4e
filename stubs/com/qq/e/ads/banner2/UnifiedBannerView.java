// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves: a banner view; loadAD answers "no fill" and the view stays empty.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        GDTAdSdk.post(() -> {
            if (!destroyed && listener != null) listener.onNoAD(AdError.noFill());
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
