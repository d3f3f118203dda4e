/*
 * Plugs the BeiZi splash SDK into the AnyThink mediation as a custom splash adapter. The mediation
 * calls loadCustomNetworkAd, or startBiddingRequest for a client-side bid, and either one creates
 * and loads a SplashAd through BeiZiAdHelper on the main thread. The nested listener then turns
 * SDK callbacks into calls on the adapter's load, bidding and impression listeners. isATBidding
 * decides whether a finished load is sent as a bid price or reported as a show, and show hands the
 * container to the helper.
 */
package com.beltezo.vendor.thirdad.topon.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.beizi.fusion.SplashAd
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.AdBiddingNoticeWrapper
import unnamed.AppContextHolder
import unnamed.BeiZiAdHelper
import unnamed.LogHelper
import unnamed.ScreenUtils3
import unnamed.ThirdAdInfo
import unnamed.pxToDip

class BeiZiSplashAdapter : CustomSplashAdapter() {
    val TAG = "BeiZiSplashAdapter"
    var appId = ""
    var codeId = ""
    var splashAd: SplashAd? = null
    /**
     * Only startBiddingRequest sets this, and nothing clears it, so once it is true every later
     * load on this instance is treated as a bid.
     */
    var isATBidding =false
    override fun destory() {

    }

    override fun getNetworkName(): String {
        return "BeiZiAD"
    }

    override fun getNetworkPlacementId(): String {
        return codeId
    }

    override fun getNetworkSDKVersion(): String {
        return BeiZiAdHelper.getSdkVersion()
    }

    /**
     * Always true; readiness is signalled instead by onAdCacheLoaded from onRenderFinish.
     */
    override fun isAdReady(): Boolean {
        return true
    }

    override fun loadCustomNetworkAd(context: Context?, serverExtra: MutableMap<String, Any>?, localExtra: MutableMap<String, Any>?) {
        // Both keys must be present, and a value that is not a String makes the cast throw. With a
        // null context the ids are stored, but nothing loads and no error is sent.
        if (serverExtra != null && serverExtra.containsKey("app_id") && serverExtra.containsKey("code_id")) {
            appId = serverExtra["app_id"] as String
            codeId = serverExtra["code_id"] as String
            if (context != null)
                postOnMainThread {
                    splashAd = BeiZiAdHelper.createSplashAd(context, codeId, 50000, BeiZiSplashEventListener(this))
                    // Any exception from loadAd is swallowed here, so such a failure produces no
                    // load error.
                    kotlin.runCatching {
                        // The ad size is the screen width in dp and the converted screen height
                        // less 100; for example, a height that converts to 800 gives 700.
                        splashAd?.loadAd(ScreenUtils3.getScreenWidthDp(AppContextHolder.context).toInt(), AppContextHolder.context.pxToDip(ScreenUtils3.getScreenHeight(AppContextHolder.context)).toInt() - 100)
                    }
                }
        } else {
            mLoadListener?.onAdLoadError("", "appId or code_id is empty")
        }
    }

    override fun show(activity: Activity?, container: ViewGroup?) {
        if (activity != null && container != null) {
            BeiZiAdHelper.showSplashAd(container)
        }
    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtra: MutableMap<String, Any>?,
        localExtra: MutableMap<String, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        isATBidding = true
        // true.also runs only when mixedFormatAdType is non-zero, so the result equals that test,
        // and with zero nothing is loaded.
        return mixedFormatAdType != 0 && true.also { loadCustomNetworkAd(context, serverExtra, localExtra) }
    }

    class BeiZiSplashEventListener(private val adapter: BeiZiSplashAdapter) : ThirdAdHelper.AdListener() {

        override fun onAdClick() {
            super.onAdClick()
            adapter.mImpressionListener?.onSplashAdClicked()
        }

        override fun onAdClose2(reason: String) {
            super.onAdClose2(reason)
            adapter.mImpressionListener?.onSplashAdDismiss()
        }

        override fun onAdLoaded2(rendered: Boolean, errorDesc: String, error: ThirdAdInfo?) {
            super.onAdLoaded2(rendered, errorDesc, error)
            // While bidding, the price goes to the bidding listener in RMB cents, with the current
            // time as the token. A negative ecpm, such as -1, fails the bid instead, and in both
            // cases no show is reported.
            if(adapter.isATBidding&&adapter.splashAd!=null){
                val ecpm = adapter.splashAd!!.ecpm
                LogHelper.log("广告","base",adapter.TAG, "ecpm: $ecpm")
                if (ecpm < 0) {
                    adapter.mBiddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("倍孜广告价格异常  ecpm: $ecpm"), null)
                    return
                }
                adapter.mBiddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.success(adapter.splashAd!!.ecpm.toDouble(), System.currentTimeMillis().toString(),
                    AdBiddingNoticeWrapper(adapter.splashAd!!), ATAdConst.CURRENCY.RMB_CENT), null)
                return
            }
            // Without bidding, a finished load is reported as a show, and onAdShow2 can report it
            // again.
            adapter.mImpressionListener?.onSplashAdShow()
            LogHelper.log("广告","base",adapter.TAG, " onSplashAdShow")
        }

        override fun onAdShow2() {
            super.onAdShow2()
            adapter.mImpressionListener?.onSplashAdShow()
        }

        override fun onRenderFinish(
            success: Boolean,
            view: View?,
            errorDesc: String,
            error: ThirdAdInfo?,
            isTimeOut: Boolean
        ) {
            super.onRenderFinish(success, view, errorDesc, error, isTimeOut)
            if (success) {
                adapter.mLoadListener?.onAdCacheLoaded()
            } else {
                adapter.mLoadListener?.onAdLoadError("", errorDesc)
            }
        }
    }
}
