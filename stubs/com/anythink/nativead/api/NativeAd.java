// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a loaded native ad (never made: no request ever fills).
package com.anythink.nativead.api;

import android.view.View;

public interface NativeAd {
    void setNativeEventListener(ATNativeEventListener listener);

    boolean isNativeExpress();

    ATNativeMaterial getAdMaterial();

    void renderAdContainer(ATNativeAdView view, View selfRenderView);

    void prepare(ATNativeAdView view, ATNativePrepareInfo info);
}
