// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: a feed ad (never made).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
