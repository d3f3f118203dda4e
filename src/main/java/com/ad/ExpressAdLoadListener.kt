/*
 * Receives template ad loads for both loadExpressAd and loadBannerAd: the first ad goes to
 * TTAdHelper.bindAndRenderExpressAd, which attaches the interaction listener and starts rendering,
 * and only then is onAdLoaded2(true) sent; a null or empty list and SDK errors end as
 * onAdLoaded2(false, ...).
 */
package com.ad

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.beltezo.vendor.thirdad.ThirdAdHelper

/**
 * 拉取模板广告回调
 */
internal class ExpressAdLoadListener(private val activity: Activity, private val adListener: ThirdAdHelper.AdListener) : TTAdNative.NativeExpressAdListener {
    override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
        val ttNativeExpressAd: TTNativeExpressAd? = ads?.firstOrNull()
        if (ttNativeExpressAd != null) {
            TTAdHelper.bindAndRenderExpressAd(activity, ttNativeExpressAd, adListener)
            adListener.onAdLoaded2(true, "success", TTAdHelper.getAdInfo(ttNativeExpressAd))
        } else {
            adListener.onAdLoaded2(false, "error:接口返回数据为null")
        }
    }

    override fun onError(code: Int, message: String?) {
        adListener.onAdLoaded2(false, "$code:$message")
    }
}
