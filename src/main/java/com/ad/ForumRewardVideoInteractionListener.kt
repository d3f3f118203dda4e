/*
 * Forwards reward video events of forum reward ads to an optional RewardAdListener; each call goes
 * through ?. so a null listener turns them into no-ops.
 */
package com.ad

import android.os.Bundle
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.beltezo.vendor.thirdad.ThirdAdHelper

internal class ForumRewardVideoInteractionListener constructor(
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
        // A reward is passed on only when verification succeeds; errorCode and errorMsg are not
        // forwarded, and skip, complete and reward-arrived events are ignored.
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
        listener?.onAdShow()
    }

    override fun onAdVideoBarClick() {
        listener?.onAdClicked()
    }

    override fun onAdClose() {
        listener?.onAdClose()
    }

    override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
    }
}
