// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: receives a custom adapter's load result.
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdDataLoaded();

    void onAdCacheLoaded(BaseAd... baseAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
