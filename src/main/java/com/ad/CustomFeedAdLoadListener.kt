/*
 * Adapts a feed ad request result to ThirdAdHelper.AdListener: errors and empty lists end as
 * onAdLoaded2(false, message), while the first ad, when its imageMode is 2, is reported as loaded,
 * wrapped in a TTFeedAdCustomView wired to forward show, click and close, and handed on through
 * onRenderFinish.
 */
package com.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.vendor.thirdad.tt.com.ad.TTFeedAdCustomView

internal class CustomFeedAdLoadListener(
    private val adListener: ThirdAdHelper.AdListener,
    private val activity: Activity
) :
    TTAdNative.FeedAdListener {
    /**
     * 加载广告回调，如果广告数据为空，或etc无效广告，本回调将被执行
     */
    override fun onError(code: Int, message: String?) {
        adListener.onAdLoaded2(false, "$code:$message")
    }

    /**
     * 广告加载回调，当广告数据有效无误时，此回调被执行
     */
    override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
        // Only the first ad is used; a null list and an empty list both give null here and fall to
        // the else branch.
        val ttFeedAd = ads?.firstOrNull()
        if (ttFeedAd != null) {
            // 广告数据正常
            if (ttFeedAd.imageMode != 2) {
                adListener.onAdLoaded2(false,
                    "error:未适配的渲染模板")
                return
            }
            adListener.onAdLoaded2(true,
                adInfo = TTAdHelper.getAdInfo(ttFeedAd))

            // 创建自定义view广告
            val adView = TTFeedAdCustomView(activity)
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
            // The loaded report comes before this delivery, so the listener hears of success
            // before it receives the view.
            adListener.onRenderFinish(true, adView)
        } else {
            adListener.onAdLoaded2(false,
                "error:接口返回数据为null")
        }
    }

}
