// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: a native ad placement; a
// request answers "no fill" (onNativeAdLoadFail, 4001) and getNativeAd answers null.
package com.anythink.nativead.api;

import android.content.Context;

public class ATNative {
    private final String placementId;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId) {
        this(context, placementId, null);
    }

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        if (listener != null) com.anythink.core.api.AdError.post(() -> listener.onNativeAdLoadFail(com.anythink.core.api.AdError.noFill()));
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The next loaded ad, or null: no fill. */
    public NativeAd getNativeAd() {
        return null;
    }

    /** Records that the user reached an ad scenario (nothing to record without ads). */
    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
