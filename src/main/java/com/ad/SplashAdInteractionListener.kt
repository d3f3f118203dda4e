/*
 * Maps splash ad show, click and close events one to one onto AdListener's onAdShow2, onAdClick
 * and onAdClose2; the CSJSplashAd argument and closeType are not used.
 */
package com.ad

import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.beltezo.vendor.thirdad.ThirdAdHelper

internal class SplashAdInteractionListener(private val adListener:
                                           ThirdAdHelper.AdListener) : CSJSplashAd.SplashAdListener {
    override fun onSplashAdShow(csjSplashAd: CSJSplashAd?) {
        adListener.onAdShow2()

    }

    override fun onSplashAdClick(csjSplashAd: CSJSplashAd?) {
        adListener.onAdClick()

    }

    override fun onSplashAdClose(csjSplashAd: CSJSplashAd?, closeType: Int) {
        adListener.onAdClose2()
    }
}
