/*
 * Passes ThirdAdHelper ad events to HotSplashFragment. A rendered ad is shown in the fragment's
 * splash layout, using button settings from the ConfigBean, with a 6000 countdown. A failed render
 * or a close closes the splash only while the fragment is resumed.
 */
package com.beltezo.splash

import android.view.View
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.ThirdAdHelper
import unnamed.ThirdAdInfo

class SplashAdListener(
    private val bean: ConfigBean,
    private val fragment: HotSplashFragment
) : ThirdAdHelper.AdListener() {

    private var startTime = 0L

    override fun onRenderFinish(
        rendered: Boolean,
        adView: View?,
        errorDesc: String,
        adInfo: ThirdAdInfo?,
        containerVisible: Boolean
    ) {
        if (rendered && adView != null) {
            fragment.splashLayout?.apply {
                val cloudAdShow: Boolean = bean.isShowAdBtn ?: false
                // The third-party ad button is shown only when adFrom is exactly "LM-TT"; a null
                // adFrom gives false.
                val isThirdAdBtnShow = bean.adFrom.equals("LM-TT")
                val adBtnCopy: String = bean.adBtnCopy ?: ""
                showAd(adView, cloudAdShow, isThirdAdBtnShow, adBtnCopy)
                startCountdown(6000)
            }
        } else if (fragment.resumed) {
            fragment.viewModel.visibleLiveData.value = true
        }
    }


    override fun onAdComplete() {
        startTime = System.currentTimeMillis()
    }

    override fun onAdClose2(reason: String) {
        if (fragment.resumed) {
            fragment.viewModel.visibleLiveData.value = true
        }
    }

    override fun onAdClick() {
        super.onAdClick()
        // After a click, close callbacks no longer close the splash; the fragment's next onResume
        // after its pause does.
        fragment.resumed = false
    }
}
