/*
 * Forwards reward video events to an optional RewardAdListener in the same way as
 * ForumRewardVideoInteractionListener, and in addition reports the ConfigBean's showUrl on show
 * and closeUrl on close through AdMasterHelper before notifying the listener.
 */
package com.ad

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.AdMasterHelper

internal class RewardVideoInteractionListener constructor(
    private val configBean: ConfigBean,
    private val listener: ThirdAdHelper.RewardAdListener?
) :
    TTRewardVideoAd.RewardAdInteractionListener {
    override fun onRewardVerify(
        rewardVerify: Boolean,
        rewardAmount: Int,
        rewardName: String?,
        errorCode: Int,
        errorMsg: String?
    ) {
        // Only a verified reward reaches onReward; skip, complete and reward-arrived events are
        // ignored.
        if (rewardVerify) {
            listener?.onReward(rewardAmount, rewardName)
        }
    }

    override fun onSkippedVideo() {
    }

    override fun onVideoComplete() {
    }

    override fun onVideoError() {
        listener?.onError("视频错误!")
    }

    override fun onAdShow() {
        // This report runs even when listener is null.
        AdMasterHelper.getInstance().reportDownloadUrls(configBean.showUrl)
        listener?.onAdShow()
    }

    override fun onAdVideoBarClick() {
        listener?.onAdClicked()
    }

    override fun onAdClose() {
        AdMasterHelper.getInstance().reportDownloadUrls(configBean.closeUrl)
        listener?.onAdClose()
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
    }
}
