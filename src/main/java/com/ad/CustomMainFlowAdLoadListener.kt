/*
 * Follows the custom feed listener's flow but for the main flow view: a null or empty list, or an
 * imageMode other than 2, fails through onAdLoaded2(false, ...); otherwise the first ad is
 * reported as loaded, bound to a TTMainFlowAdCustomView whose show, click and close events go to
 * the listener, and the view is delivered with onRenderFinish.
 */
package com.ad

import android.app.Activity
import com.ad.view.TTMainFlowAdCustomView
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.beltezo.vendor.thirdad.ThirdAdHelper

/**
 * 消息流加载监听
 */
internal class CustomMainFlowAdLoadListener(
    private val adListener: ThirdAdHelper.AdListener,
    private val activity: Activity
) :
    TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        adListener.onAdLoaded2(false, "$code:$message")
    }

    override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
        if (ads.isNullOrEmpty()) {
            adListener.onAdLoaded2(false, "error:接口返回数据为null")
            return
        }
        // The isNullOrEmpty check above guarantees index 0 exists.
        val ttFeedAd = ads[0]
        if (ttFeedAd.imageMode != 2) {
            adListener.onAdLoaded2(false, "error:未适配的渲染模板")
            return
        }
        adListener.onAdLoaded2(true, adInfo = TTAdHelper.getAdInfo(ttFeedAd))
        val adView = TTMainFlowAdCustomView(activity)
        adView.feedAd = ttFeedAd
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
