// Stand-in for the WangMai ad SDK (com.wangmai), which no registry serves: splash ad callbacks.
package com.wangmai.common.Ilistener;

public interface XAdSplashListener {
    void onAdRequest();

    void onNoAd(String error);

    void onAdDismissed();

    void onClick();

    void onExposure();

    void onAdZoomOut();

    void onAdZoomOutClick();

    void onAdZoomOutDismissed();
}
