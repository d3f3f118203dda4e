/*
 * Resolves splash content by taking the SDK's best splash ad and wrapping it as a config item. It
 * returns null when there is no ad or when the interceptor type check matches the ad.
 */
package com.ixterio.android.splash;

import unnamed.SplashAdData;

public class AdContentFactory extends SplashItem.SplashSource {

    @Override
    public SplashItem resolve() {
        SplashAdData splashAd = SplashSdk.getInstance().pickBestSplash();
        boolean intercepted = splashAd != null
                && SplashSdk.getInstance().checkAdType(InterceptorRegistry.ConfigInterceptor.class, splashAd);
        if (intercepted) {
            splashAd = null;
        }
        return splashAd != null ? new SplashItem.ConfigSplash(splashAd) : null;
    }
}
