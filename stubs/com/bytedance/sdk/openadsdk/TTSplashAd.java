// Stand-in for the Pangle (CSJ) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the old splash ad type (never made).
package com.bytedance.sdk.openadsdk;

public interface TTSplashAd {
}
