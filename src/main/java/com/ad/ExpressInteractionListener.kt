/*
 * Relays events of one rendered express ad to ThirdAdHelper.AdListener: clicks and shows pass
 * straight through, a failed render reports onRenderFinish(false) with a "code:msg" text, and a
 * successful render registers onDismissCallback to destroy the ad, hands over the view, and
 * attaches a DislikeDialog built from the ad's filter words whose three callbacks map to
 * onAdClickClose, onAdClose2 and onAdCloseCancel.
 */
package com.ad

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.DislikeDialog

internal class ExpressInteractionListener constructor(
    private val adListener: ThirdAdHelper.AdListener,
    private val ad: TTNativeExpressAd,
    private val activity: Activity
) : TTNativeExpressAd.ExpressAdInteractionListener {
    /**
     * 广告点击
     */
    override fun onAdClicked(view: View?, type: Int) {
        adListener.onAdClick()
    }

    override fun onAdShow(view: View?, type: Int) {
        adListener.onAdShow2()
    }

    override fun onRenderFail(view: View?, msg: String?, code: Int) {
        adListener.onRenderFinish(false, null, "$code:$msg")
    }

    override fun onRenderSuccess(view: View?, width: Float, height: Float) {
        adListener.onDismissCallback = {
            ad.destroy()
        }
        adListener.onRenderFinish(true, view, "success")
        val dislikeDialog = DislikeDialog(activity, ad.dislikeInfo.filterWords, {adListener.onAdClickClose()}, {
            adListener.onAdClose2(it)
        }, {
            adListener.onAdCloseCancel()
        })
        ad.setDislikeDialog(dislikeDialog)
    }
}
