/*
 * Handles forum feed ad loads: a null or empty list or an SDK error fails through
 * onAdLoaded2(false, ...); otherwise the first ad is reported as loaded, placed in a
 * FeedAdCustomView whose show, click and close hooks call the listener, and delivered with
 * onRenderFinish(true). Unlike the other two feed listeners it does not check imageMode.
 */
package com.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.vendor.thirdad.view.FeedAdCustomView

internal class ForumFeedAdLoadListener(
    private val adListener: ThirdAdHelper.AdListener,
    private val activity: Activity
) :
    TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        adListener.onAdLoaded2(false, "$code:$message")
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        val ad = ads?.firstOrNull()
        if (ad == null) {
            adListener.onAdLoaded2(false, "error:接口返回数据为null")
            return
        }
        adListener.onAdLoaded2(true, adInfo = TTAdHelper.getAdInfo(ad))
        val adView = FeedAdCustomView(activity)
        adView.feedAd = ad
        adView.onAdShow = {
            adListener.onAdShow2()
        }
        adView.onAdClick = {
            adListener.onAdClick()
        }
        adView.onAdClose = {
            adListener.onAdClose2()
        }
        adListener.onRenderFinish(true, adView)
    }

}
