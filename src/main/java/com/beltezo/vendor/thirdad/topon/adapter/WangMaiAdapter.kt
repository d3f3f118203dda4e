/*
 * Plugs the WangMai splash SDK into the AnyThink mediation as a custom splash adapter, working
 * through the shared state of WangMaiAdHelper. loadCustomNetworkAd checks for a code id and an
 * Activity context. On the main thread, loadSplash then hands the adapter's load and bidding
 * listeners to the helper and creates the splash ad with an event listener that forwards clicks,
 * dismissals, shows and render results. The helper's splashReady flag, set by startBiddingRequest,
 * decides whether the create callback reports a plain cache load or sends the ad's ecpm as a
 * client-side bid.
 */
package com.beltezo.vendor.thirdad.topon.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.ad.WangMaiAdHelper
import com.anythink.core.api.ATAdConst
import com.anythink.core.api.ATBiddingListener
import com.anythink.core.api.ATBiddingResult
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.LogHelper
import unnamed.ThirdAdInfo
import unnamed.WmBiddingNoticeAdapter

class WangMaiAdapter : CustomSplashAdapter() {
    val TAG = "WangMaiAdapter"

    var appId = ""
    var codeId = ""

    /**
     * Forwards SDK events to this adapter's listeners, and onRenderFinish is where a load is
     * marked cached or failed.
     */
    class WangMaiSplashEventListener(private val adapter: WangMaiAdapter) : ThirdAdHelper.AdListener() {

        override fun onAdClick() {
            super.onAdClick()
            adapter.mImpressionListener?.onSplashAdClicked()
            LogHelper.log("广告", "base", "ThirdAdHelper", "wmSplash onAdClick")
        }

        override fun onAdClose2(reason: String) {
            super.onAdClose2(reason)
            adapter.mImpressionListener?.onSplashAdDismiss()
            LogHelper.log("广告", "base", "ThirdAdHelper", "wmSplash onAdDismiss")
        }

        /**
         * A load is only logged here; the show is reported by onAdShow2.
         */
        override fun onAdLoaded2(success: Boolean, errorDesc: String, error: ThirdAdInfo?) {
            super.onAdLoaded2(success, errorDesc, error)
            LogHelper.log("广告", "base", "ThirdAdHelper", "wmSplash onAdLoaded")
        }

        override fun onAdShow2() {
            super.onAdShow2()
            adapter.mImpressionListener?.onSplashAdShow()
            LogHelper.log("广告", "base", "ThirdAdHelper", "wmSplash onAdShow")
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
                LogHelper.log("广告", "base", "ThirdAdHelper", "wmSplash onRenderFinish success")
            } else {
                adapter.mLoadListener?.onAdLoadError("", errorDesc)
                LogHelper.log("广告", "base", "ThirdAdHelper", "wmSplash onRenderFinish fail $errorDesc")
            }
        }
    }

    override fun destory() {

    }

    override fun getNetworkName(): String {
        return "WangMai"
    }

    override fun getNetworkPlacementId(): String {
        return codeId
    }

    override fun getNetworkSDKVersion(): String {
        return WangMaiAdHelper.getSdkVersion()
    }

    /**
     * Always true; readiness comes from onAdCacheLoaded calls instead.
     */
    override fun isAdReady(): Boolean {
        return true
    }

    override fun loadCustomNetworkAd(context: Context?, serverExtra: MutableMap<String, Any>?, localExtra: MutableMap<String, Any>?) {
        if (serverExtra != null && serverExtra.containsKey("code_id")) {
            // A value under code_id that is not a String makes this cast throw before any listener
            // is called.
            codeId = serverExtra["code_id"] as String
            // The helper needs an Activity. Any other context, or null, loads nothing and reports
            // a load error.
            val activity = context as? Activity
            if (activity != null) {
                postOnMainThread {
                    loadSplash(activity)
                }
            } else {
                mLoadListener?.onAdLoadError("", "context is not an Activity")
            }
        } else {
            mLoadListener?.onAdLoadError("", "code_id is empty")
        }
    }

    private fun loadSplash(activity: Activity) {
        // These helper fields are shared, so a later load by another instance replaces them, and
        // any use the helper makes of them follows the adapter that loaded last.
        WangMaiAdHelper.biddingListener = mBiddingListener
        WangMaiAdHelper.customLoadListener = mLoadListener
        LogHelper.log("广告", "base", TAG, "wmSplash codeId: $codeId")
        // The trailing lambda is the point where the bidding decision is made for this load.
        WangMaiAdHelper.createSplashAd(activity, codeId, WangMaiSplashEventListener(this)) {
            // Unless splashReady is set and the helper holds an ad, the callback only reports a
            // cache load, and no bid is sent from here.
            if (!WangMaiAdHelper.splashReady || WangMaiAdHelper.splashAd == null) {
                mLoadListener?.onAdCacheLoaded()
                LogHelper.log("广告", "base", TAG, "wmSplash onAdCacheLoaded")
                return@createSplashAd
            }
            // The same ecpm is read again below as the bid price in RMB cents, with the current
            // time as the token; for example, an ecpm of 150 bids 150.0.
            val ecpm = WangMaiAdHelper.splashAd!!.ecpm
            LogHelper.log("广告", "base", TAG, " ecpm: $ecpm")
            // A negative ecpm is sent as a load error and as a failed bid.
            if (ecpm < 0) {
                mLoadListener?.onAdLoadError("", "ecpm Error: $ecpm")
                mBiddingListener?.onC2SBiddingResultWithCache(ATBiddingResult.fail("ecpm Error: $ecpm"), null)
                return@createSplashAd
            }
            // On success no cache load is reported here; that comes from onRenderFinish in the
            // event listener.
            mBiddingListener?.onC2SBiddingResultWithCache(
                ATBiddingResult.success(
                    WangMaiAdHelper.splashAd!!.ecpm.toDouble(), // 获取ecpm值
                    System.currentTimeMillis().toString(), WmBiddingNoticeAdapter(WangMaiAdHelper.splashAd!!),
                    ATAdConst.CURRENCY.RMB_CENT
                ), null
            )
        }
    }

    /**
     * With a null activity or container the call does nothing and reports nothing.
     */
    override fun show(activity: Activity?, container: ViewGroup?) {
        if (activity != null && container != null) {
            WangMaiAdHelper.showSplashAd(container)
        }
    }

    override fun startBiddingRequest(
        context: Context?,
        serverExtra: MutableMap<String, Any>?,
        localExtra: MutableMap<String, Any>?,
        biddingListener: ATBiddingListener?
    ): Boolean {
        // Setting splashReady before loading is what sends the create callback into the bidding
        // branch, and nothing in this class resets it.
        WangMaiAdHelper.splashReady = true
        // As in the BeiZi adapter, loading starts only when mixedFormatAdType is non-zero;
        // otherwise the method returns false without loading.
        return mixedFormatAdType != 0 && true.also { loadCustomNetworkAd(context, serverExtra, localExtra) }
    }
}
