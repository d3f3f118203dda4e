/*
 * Wraps one vendor SDK's splash ad for use with the AnyThink mediation APIs, keeping the current
 * ad, the bidding and load listeners, and a ready flag as shared singleton state. createSplashAd
 * builds the ad with a SplashListener and stores it in splashAd, which showSplashAd later shows in
 * a given container. When the SDK requests the ad, SplashListener either reports the ad's eCPM as
 * a client-side bid or signals a cache load, depending on splashReady. Every other SDK event is
 * forwarded to the caller's ThirdAdHelper.AdListener.
 */
package com.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.core.api.ATCustomLoadListener
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.wangmai.appsdkdex.WMAdSdk
import com.wangmai.appsdkdex.ads.WMAdSplashad
import com.wangmai.common.Ilistener.XAdSplashListener
import unnamed.LogHelper
import unnamed.WmBiddingNoticeAdapter

object WangMaiAdHelper {

    /**
     * Assigned by the caller and read by SplashListener when the SDK requests the ad; a null
     * listener makes that event go unreported.
     */
    var biddingListener: ATBiddingListener? = null
    var customLoadListener: ATCustomLoadListener? = null
    /**
     * Holds only the most recently created splash ad, because each createSplashAd call replaces
     * it.
     */
    var splashAd: WMAdSplashad? = null
        private set

    /**
     * Nothing in this object sets the flag; the caller's value decides which onAdRequest branch
     * runs.
     */
    var splashReady = false


    /**
     * 初始化sdk
     */
    fun initSdk(context: Context) {
        val sdk = WMAdSdk.Builder().setToken("YOUR_WM_TOKEN")
            .setkey("YOUR_WM_KEY").debug(false).build(context)
        sdk.init()
    }

    /**
     * 获取当前的sdk的版本号
     */
    fun getSdkVersion(): String {
        return "3.0.1"
    }


    /**
     * 获取开屏广告
     */
    fun createSplashAd(
        context: Activity,
        codeId: String,
        adListener: ThirdAdHelper.AdListener,
        onShow: () -> Unit = {}
    ): WMAdSplashad {
        // The ad is stored in splashAd before it is returned, so SplashListener and showSplashAd
        // act on it.
        return WMAdSplashad(context, codeId, SplashListener(adListener)).apply {
            splashAd = this
        }
    }

    /**
     * 加载开屏广告
     */
    fun loadSplashAd(
        context: Activity,
        adContainer: ViewGroup,
        codeId: String,
        adListener: ThirdAdHelper.AdListener
    ) {
        createSplashAd(context, codeId, adListener) {
            splashAd?.show(adContainer)
            adListener.onRenderFinish(true, adContainer)
        }
    }


    /**
     * 展示开屏广告
     */
    fun showSplashAd(container: ViewGroup) {
        // Does nothing if no splash ad has been created yet.
        splashAd?.show(container)
    }

    internal class SplashListener(private val adListener: ThirdAdHelper.AdListener) :
        XAdSplashListener {
        override fun onAdRequest() {
            // The bidding branch needs both the ready flag and a stored ad; otherwise the request
            // is treated as a plain cache load.
            if (splashReady && splashAd != null) {
                LogHelper.log("广告", "base", "WangMaiAdHelper", "wmSplash ecpm: ${splashAd!!.getECPM()}")
                biddingListener?.run {
                    // Reports the eCPM as the bid price in RMB cents, so an eCPM of 150 becomes
                    // 150.0. The current time in milliseconds is the token, and a
                    // WmBiddingNoticeAdapter wraps the ad.
                    onC2SBiddingResultWithCache(
                        ATBiddingResult.success(
                            splashAd!!.getECPM().toDouble(),
                            System.currentTimeMillis().toString(),
                            WmBiddingNoticeAdapter(splashAd!!),
                            ATAdConst.CURRENCY.RMB_CENT
                        ),
                        null
                    )
                }

                // Returning here skips onAdCacheLoaded, so only one of the two listeners is
                // notified per request.
                return
            }

            customLoadListener?.onAdCacheLoaded()
            LogHelper.log("广告", "base", "WangMaiAdHelper", "wmSplash onAdCacheLoaded")
        }

        override fun onNoAd(error: String?) {
            // A null error is passed on as the text "null", because the string template formats
            // null that way.
            adListener.onRenderFinish(false, null, "$error")
        }

        override fun onAdDismissed() {
            adListener.onAdClose2()
        }

        override fun onClick() {
            adListener.onAdClick()
        }

        override fun onExposure() {
            adListener.onAdShow2()
        }

        /**
         * Zoom-out and its click both count as ad clicks for the caller, while dismissing the
         * zoomed-out view reports nothing.
         */
        override fun onAdZoomOut() {
            adListener.onAdClick()
        }

        override fun onAdZoomOutClick() {
            adListener.onAdClick()
        }

        override fun onAdZoomOutDismissed() {
        }
    }


}
