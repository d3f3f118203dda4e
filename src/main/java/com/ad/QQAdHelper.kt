/*
 * Wraps the ad SDK for banner, splash, reward video, native express and self-rendered native ads,
 * and turns each SDK listener callback into calls on the app's ThirdAdHelper listeners. initSdk
 * has to run first, with the app id chosen from the channel package. Each loader builds an SDK
 * object whose listener captures a variable that is assigned only after the constructor returns,
 * so callbacks that fire after loading can reach the ad or view that was created. A successful
 * load registers an onDismissCallback or passes a built view to onRenderFinish, and the caller
 * handles display and teardown.
 */
package com.ad

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ad.view.FeedAdCustomView
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeExpressAD
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.managers.GDTAdSdk
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.ChannelManager
import unnamed.LogHelper
import unnamed.ThirdAdInfo
import unnamed.getPlatformCode

object QQAdHelper {

    /**
     * Evaluated once, on first access to the object, so the channel check runs before any SDK call
     * and the id stays fixed for the life of the process.
     */
    private val appId = if (ChannelManager.isHuaweiProPackage()) "YOUR_QQ_AD_APP_ID_A" else "YOUR_QQ_AD_APP_ID_B"

    // Ad details are not reported for this platform, so an empty result is used
    private fun toAdResult(ad: Any?): ThirdAdInfo = ThirdAdInfo()

    @JvmStatic
    fun initSdk(context: Context) {
        // None of the loaders below pass an app id themselves, so this call has to come before any
        // of them.
        GDTAdSdk.init(context, appId)
    }

    fun loadBannerAd(activity: Activity, code: AdCode, adListener: ThirdAdHelper.AdListener): UnifiedBannerView? {
        // Declared before the SDK object so the anonymous listener can capture it; by the time
        // onADReceive fires, the assignment below has completed.
        var view: UnifiedBannerView? = null
        try {
            view = UnifiedBannerView(activity, getPlatformAdCode(code), object : UnifiedBannerADListener {
                override fun onNoAD(e: AdError?) {
                    // The failure message has the form "errorCode:errorMsg", and a null error
                    // gives "null:null".
                    adListener.onAdLoaded2(false, "${e?.errorCode}:${e?.errorMsg}")
                }

                override fun onADReceive() {
                    // Gives the caller a way to destroy this banner when the ad is dismissed, and
                    // is set before the success calls so it is already in place when they run.
                    adListener.onDismissCallback = {
                        view?.destroy()
                    }
                    // This code has no separate render step for banners, so load success and
                    // render success are reported together, with the banner view as the rendered
                    // result.
                    adListener.onAdLoaded2(true, "success", toAdResult(view))
                    adListener.onRenderFinish(true, view, "success")
                }

                override fun onADExposure() {
                    adListener.onAdShow2()
                }

                override fun onADClosed() {
                    adListener.onAdClose2()
                }

                override fun onADClicked() {
                    adListener.onAdClick()
                }

                // Leaving the app has no matching call on the listener, so it is ignored.
                override fun onADLeftApplication() {

                }
            })
            view.setRefresh(0)
            view.loadAD()
        } catch (e: Exception) {
            // Any exception is logged and swallowed. If the constructor threw, null is returned;
            // otherwise the view is returned even though its load failed.
            LogHelper.logErrorDetailed("广告", "base", "QQAdHelper", "loadBannerAd UnifiedBannerView fail", e)
        }
        return view
    }

    /**
     * Resolves the slot id registered for AdPlatform.QQ on the given AdCode; the result is
     * nullable.
     */
    fun getPlatformAdCode(code: AdCode): String? {
        return code.getPlatformCode(AdPlatform.QQ)
    }

    fun showSplashAd(
        activity: Activity,
        adContainer: ViewGroup,
        skipView: View,
        fetchDelay: Int,
        codeId: String,
        adListener: ThirdAdHelper.AdListener
    ) {
        // Uses the same capture pattern as the banner: onADLoaded reads ad, which is assigned once
        // the constructor returns.
        var ad: SplashAD? = null
        ad = SplashAD(
            activity,
            codeId,
            object : SplashADListener {
                override fun onADDismissed() {
                    adListener.onAdClose2()
                }

                override fun onNoAD(e: AdError?) {
                    // A splash that gets no ad is reported only as a failed render, never through
                    // onAdLoaded2.
                    adListener.onRenderFinish(false, null, "code:${e?.errorCode}  msg:${e?.errorMsg}")
                }

                override fun onADPresent() {
                    adListener.onAdShow2()
                }

                override fun onADClicked() {
                    adListener.onAdClick()
                }

                override fun onADTick(timeLeft: Long) {
                    // A countdown that reaches zero is treated as a close, in the same way as
                    // onADDismissed.
                    if(timeLeft<=0) adListener.onAdClose2()
                }

                override fun onADExposure() {
                    LogHelper.logMessage("", "base", "QQAdHelper", "")
                }

                override fun onADLoaded(time: Long) {
                    // The container itself is passed as the rendered view, because fetchAndShowIn
                    // draws the splash into it.
                    adListener.onRenderFinish(true, adContainer, "", toAdResult(ad))
                }

            },
            fetchDelay
        )
        // Fetching and showing happen in one step, so splash ads have no separate show call.
        ad.fetchAndShowIn(adContainer)
    }

    @JvmStatic
    fun loadRewardVideoAd(context: Context, codeId: String, extParams: JSONObject, rewardListener: ThirdAdHelper.RewardAdListener?) {
        // The listener shows the ad from onVideoCached, so ad is captured here and assigned after
        // construction; rewardListener is optional, and every callback still works when it is
        // null.
        var ad: RewardVideoAD? = null
        ad = RewardVideoAD(context, codeId,
            object : RewardVideoADListener {
                override fun onVideoCached() {
                    // When the video is ready, the listener is sent onAdSkip just before the ad is
                    // shown.
                    rewardListener?.onAdSkip()
                    ad?.showAD()
                }

                override fun onReward(map: Map<String, Any>?) {
                    rewardListener?.onReward()
                }

                override fun onVideoComplete() {

                }

                override fun onADClick() {
                    rewardListener?.onAdClicked()
                }

                override fun onADShow() {

                }

                override fun onADExpose() {
                    rewardListener?.onAdShow()
                }

                override fun onADLoad() {
                    rewardListener?.onAdLoaded()
                }

                override fun onADClose() {
                    rewardListener?.onAdClose()
                }

                override fun onError(e: AdError?) {
                    // Only the message is forwarded here, whereas RewardVideoListener forwards
                    // only the code.
                    rewardListener?.onError(e?.errorMsg)
                }
            }, true)
        ad?.loadAD()
    }


    @JvmStatic
    fun loadNativeExpressAd(activity: Activity, adCode: String, adSize: ADSize, adListener: ThirdAdHelper.AdListener) {
        var nativeExpressAD: NativeExpressAD? = null
        nativeExpressAD = NativeExpressAD(activity, adSize, adCode,
            object : NativeExpressAD.NativeExpressADListener {
                override fun onNoAD(e: AdError?) {
                    adListener.onAdLoaded2(false, "${e?.errorCode}:${e?.errorMsg}")
                }

                override fun onADLoaded(adList: MutableList<NativeExpressADView>?) {
                    // Only the first returned view is rendered and reported. Load success is
                    // reported as soon as render() is requested, and onRenderSuccess or
                    // onRenderFail later report how the render turned out.
                    val adView = adList?.get(0)
                    adView?.render()
                    // For example, a null list gives onAdLoaded2(false, fixed error text) together
                    // with an empty ThirdAdInfo.
                    adListener.onAdLoaded2(
                        adView != null,
                        if (adView != null) "success" else "error:返回结果为null",
                        toAdResult(adView)
                    )
                }

                override fun onRenderFail(adView: NativeExpressADView?) {
                   adListener.onRenderFinish(false,null,"渲染失败")
                }

                override fun onADExposure(adView: NativeExpressADView?) {
                    adListener.onAdShow2()
                }

                override fun onADClicked(adView: NativeExpressADView?) {
                    adListener.onAdClick()
                }

                override fun onRenderSuccess(adView: NativeExpressADView?) {
                    // The destroy hook is registered only after a successful render, so a view
                    // that failed to render is never handed to the caller for teardown.
                    adListener.onDismissCallback = {
                        adView?.destroy()
                    }
                    adListener.onRenderFinish(true, adView)
                }

                override fun onADClosed(adView: NativeExpressADView?) {
                    adListener.onAdClose2()
                }

                override fun onADLeftApplication(adView: NativeExpressADView?) {

                }

            })
        // Video creatives auto-play muted; these options are set on the loader before it requests
        // an ad.
        nativeExpressAD.setVideoOption(
            VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build()
        )
        // Requests a single ad, which matches onADLoaded reading only index 0.
        nativeExpressAD.loadAD(1)
    }

    fun loadRewardAd(context: Context, visConfig: ConfigBean, rewardListener: ThirdAdHelper.RewardAdListener?) {
        // The ObjectRef lets RewardVideoListener, which is built before the ad exists, reach the
        // ad later and call showAD once the video is cached.
        val adRef = Ref.ObjectRef<RewardVideoAD>()
        // The slot id and the show and close report URLs all come from visConfig.
        val ad = RewardVideoAD(context, visConfig.codeBitId, RewardVideoListener(rewardListener, visConfig, adRef),
            true
        )
        adRef.element = ad
        ad.loadAD()
        // Shows the ad immediately only if it already reports itself valid right after loadAD;
        // otherwise showing is left to the listener's onVideoCached.
        if (ad.isValid) {
            ad.showAD()
        }
    }


    fun loadCustomMainFlowAd(
        activity: Activity,
        adCode: String,
        adSize: ADSize,
        adListener: ThirdAdHelper.AdListener
    ) {
        // With a self-rendered native ad, the SDK returns raw ad data and the app builds its own
        // view around it. No load-success call is made here, so onRenderFinish alone signals
        // success.
        NativeUnifiedAD(activity, adCode, object : NativeADUnifiedListener {
            override fun onNoAD(e: AdError?) {
                // A missing ad is reported as a close rather than as a load failure, so the caller
                // receives no error message.
                adListener.onAdClose2()
            }


            override fun onADLoaded(ad: MutableList<NativeUnifiedADData>?) {
                // A null list or a null first entry returns silently, and the listener then gets
                // no callback at all.
                if (ad == null) return
                val mNativeADData: NativeUnifiedADData? = ad[0]
                if (mNativeADData == null) return
                // The custom view receives the ad data and passes its show, click and close events
                // to the listener through the three lambdas.
                val view = QQMainFlowAdCustomView(activity)
                view.adData = mNativeADData
                view.onAdShow = {
                    adListener.onAdShow2()
                }
                view.onAdClick = {
                    adListener.onAdClick()
                }
                view.onAdClose = {
                    adListener.onAdClose2()
                }
                adListener.onRenderFinish(true, view)
            }

        }).loadData(1)
   }

    @JvmStatic
    fun loadForumUnifiedAd(
        activity: Activity,
        adCode: String,
        adListener: ThirdAdHelper.AdListener
    ) {
        // Unlike loadCustomMainFlowAd, this reports load success or failure through onAdLoaded2
        // before building FeedAdCustomView, and then reports render success with the built view.
        NativeUnifiedAD(activity, adCode, object : NativeADUnifiedListener {
            override fun onADLoaded(adList: MutableList<NativeUnifiedADData>?) {
                // firstOrNull sends both a null list and an empty list to the failure branch
                // below.
                val mNativeADData = adList?.firstOrNull()
                if (mNativeADData == null) {
                    adListener.onAdLoaded2(false, "error:接口返回数据为null")
                    return
                }
                adListener.onAdLoaded2(true, "success", toAdResult(mNativeADData))
                val view = FeedAdCustomView(activity)
                view.bindAdData(mNativeADData)
                view.onAdShow = {
                    adListener.onAdShow2()
                }
                view.onAdClick = {
                    adListener.onAdClick()
                }
                view.onAdClose = {
                    adListener.onAdClose2()
                }
                adListener.onRenderFinish(true, view)
            }

            override fun onNoAD(e: AdError?) {
                adListener.onAdLoaded2(false, "${e?.errorCode}:${e?.errorMsg}")
            }

        }).loadData(1)

    }

}
