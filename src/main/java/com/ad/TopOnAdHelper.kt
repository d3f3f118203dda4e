package com.ad

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATSDK
import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdListener
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.qq.e.ads.nativ.ADSize

/**
 * TopOn 广告 Helper
 */
object TopOnAdHelper {

    private const val APP_ID = "YOUR_TOPON_APP_ID"
    private const val APP_KEY = "YOUR_TOPON_APP_KEY"
    private const val SPLASH_TIMEOUT_MS = 5000

    /**
     * The placement of the last splash shown through showSplashAd; preloadSplashFromConfig loads
     * the next splash for it, and createSplashAd hands that ad out when the placement matches.
     */
    private var splashPlacementId: String? = null
    private var preloadedSplash: Pair<String, ATSplashAd>? = null

    @JvmStatic
    fun initSdk(context: Context) {
        ATSDK.init(context, APP_ID, APP_KEY)
    }

    fun loadRewardVideo(activity: Activity, visConfig: ConfigBean, listener: ThirdAdHelper.RewardAdListener?) {
        val ad = ATRewardVideoAd(activity, visConfig.codeBitId)
        ad.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                listener?.onAdLoaded()
                ad.show(activity)
            }

            override fun onRewardedVideoAdFailed(error: AdError) {
                listener?.onError("${error.code}:${error.desc}")
            }

            override fun onRewardedVideoAdPlayStart(info: ATAdInfo?) {
                listener?.onAdShow()
            }

            override fun onRewardedVideoAdPlayEnd(info: ATAdInfo?) {
            }

            override fun onRewardedVideoAdPlayFailed(error: AdError, info: ATAdInfo?) {
                listener?.onError("${error.code}:${error.desc}")
            }

            override fun onRewardedVideoAdClosed(info: ATAdInfo?) {
                listener?.onAdClose()
            }

            override fun onRewardedVideoAdPlayClicked(info: ATAdInfo?) {
                listener?.onAdClicked()
            }

            override fun onReward(info: ATAdInfo?) {
                listener?.onReward()
            }
        })
        ad.load()
    }

    fun loadNativeAd(activity: Activity, placementId: String, adSize: ADSize, listener: ThirdAdHelper.AdListener) {
        lateinit var atNative: ATNative
        atNative = ATNative(activity, placementId, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                listener.onAdLoaded2(true, "success")
                val view = TopOnMainFlowAdCustomView(activity)
                view.placementId = placementId
                view.onAdShow = { listener.onAdShow2() }
                view.onAdClick = { listener.onAdClick() }
                view.onAdClose = { listener.onAdClose2() }
                // Set last: the setter binds the loaded ad and its callbacks to the view.
                view.atNatives = atNative
                listener.onRenderFinish(true, view)
            }

            override fun onNativeAdLoadFail(error: AdError) {
                listener.onAdLoaded2(false, "${error.code}:${error.desc}")
            }
        })
        atNative.makeAdRequest()
    }

    fun showSplashAd(activity: Activity, adContainer: ViewGroup, timeoutMs: Int, placementId: String,
                     listener: ThirdAdHelper.AdListener) {
        splashPlacementId = placementId
        lateinit var ad: ATSplashAd
        ad = ATSplashAd(activity, placementId, null, timeoutMs)
        ad.setAdListener(splashListener(listener) {
            ad.show(activity, adContainer)
            listener.onRenderFinish(true, adContainer)
        })
        ad.loadAd()
    }

    /**
     * The preloaded splash of this placement if there is one, else a new, not yet loaded one. The
     * caller shows it when isAdReady, and requests another ad otherwise.
     */
    fun createSplashAd(context: Context, container: ViewGroup?, config: ConfigBean,
                       listener: ThirdAdHelper.AdListener): ATSplashAd {
        val preloaded = preloadedSplash?.takeIf { it.first == config.codeBitId }?.second
        preloadedSplash = null
        val ad = preloaded ?: ATSplashAd(context, config.codeBitId, null, SPLASH_TIMEOUT_MS)
        ad.setAdListener(splashListener(listener) {
            if (container != null) listener.onRenderFinish(true, container)
        })
        return ad
    }

    /**
     * Loads a splash for the last shown placement, for the next hot start.
     */
    fun preloadSplashFromConfig(context: Context) {
        val placementId = splashPlacementId ?: return
        val ad = ATSplashAd(context, placementId, null, SPLASH_TIMEOUT_MS)
        preloadedSplash = placementId to ad
        ad.loadAd()
    }

    private fun splashListener(listener: ThirdAdHelper.AdListener, onLoaded: () -> Unit) =
        object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                if (isTimeout) listener.onRenderFinish(false, null, "timeout") else onLoaded()
            }

            override fun onAdLoadTimeout() {
                listener.onRenderFinish(false, null, "timeout")
            }

            override fun onNoAdError(error: AdError) {
                listener.onRenderFinish(false, null, "${error.code}:${error.desc}")
            }

            override fun onAdShow(info: ATAdInfo?) {
                listener.onAdShow2()
            }

            override fun onAdClick(info: ATAdInfo?) {
                listener.onAdClick()
            }

            override fun onAdDismiss(info: ATAdInfo?) {
                listener.onAdClose2()
            }
        }
}
