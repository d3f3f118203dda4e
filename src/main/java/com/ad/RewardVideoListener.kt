/*
 * Passes reward video SDK callbacks on to an optional RewardAdListener, and reports the configured
 * show and close URLs through AdMasterHelper. It shows the ad itself once the video is cached,
 * reading the ad from a shared Ref that is filled in after construction.
 */
package com.ad

import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import kotlin.jvm.internal.Ref
import unnamed.AdMasterHelper

class RewardVideoListener(
    private val rewardListener: ThirdAdHelper.RewardAdListener?,
    private val config: ConfigBean,
    private val adRef: Ref.ObjectRef<RewardVideoAD>
) : RewardVideoADListener {
    override fun onADShow() {
        AdMasterHelper.getInstance().reportUrl(config.showUrl)
    }

    override fun onReward(map: MutableMap<String, Any>?) {
        rewardListener?.onReward()
    }

    override fun onADExpose() {
        rewardListener?.onAdShow()
    }

    override fun onVideoCached() {
        rewardListener?.onAdSkip()
        // element stays null until loadRewardAd stores the ad, so a cache callback before then
        // shows nothing.
        adRef.element?.showAD()
    }

    override fun onADClick() {
        rewardListener?.onAdClicked()
    }

    override fun onVideoComplete() {

    }

    override fun onADClose() {
        AdMasterHelper.getInstance().reportUrl(config.closeUrl)
        rewardListener?.onAdClose()
    }

    override fun onADLoad() {
        rewardListener?.onAdLoaded()
    }

    override fun onError(error: AdError?) {
        // Only the numeric code is passed on, as text, and a null error gives the string "null".
        rewardListener?.onError(error?.errorCode.toString())
    }
}
