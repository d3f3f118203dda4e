package unnamed

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.beizi.fusion.AdListener
import com.beizi.fusion.SplashAd
import com.beltezo.vendor.thirdad.ThirdAdHelper

/** ThirdAdHelper names the same helper BzAdHelper. */
typealias BzAdHelper = BeiZiAdHelper

/**
 * Splash ads of the BeiZi ad SDK (com.beizi.fusion), like WangMaiAdHelper: one splash ad at a time,
 * its callbacks passed on to a ThirdAdHelper.AdListener.
 */
object BeiZiAdHelper {

    var splashAd: SplashAd? = null
        private set

    /** The SDK needs no set-up before its first ad request. */
    fun initSdk(context: Context) {
    }

    /** The SDK reports no version. */
    fun getSdkVersion(): String = ""

    fun createSplashAd(context: Context, codeId: String, totalTime: Long, adListener: ThirdAdHelper.AdListener,
                       onLoaded: () -> Unit = { adListener.onAdLoaded2(true) }): SplashAd {
        return SplashAd(context, null, codeId, SplashListener(adListener, onLoaded), totalTime).apply {
            splashAd = this
        }
    }

    /** Loads a splash ad and shows it in [adContainer] once loaded. */
    fun loadSplashAd(activity: Activity, adContainer: ViewGroup, timeoutMs: Long, codeId: String,
                     adListener: ThirdAdHelper.AdListener) {
        createSplashAd(activity, codeId, timeoutMs, adListener) {
            splashAd?.show(adContainer)
            adListener.onRenderFinish(true, adContainer)
        }.loadAd(ScreenUtils3.getScreenWidthDp(activity).toInt(), activity.pxToDip(ScreenUtils3.getScreenHeight(activity)).toInt())
    }

    fun showSplashAd(container: ViewGroup) {
        splashAd?.show(container)
    }

    private class SplashListener(private val adListener: ThirdAdHelper.AdListener, private val onLoaded: () -> Unit) :
        AdListener {
        override fun onAdLoaded() = onLoaded()

        override fun onAdShown() = adListener.onAdShow2()

        override fun onAdFailedToLoad(errorCode: Int) = adListener.onRenderFinish(false, null, "$errorCode")

        override fun onAdClosed() = adListener.onAdClose2()

        override fun onAdTick(millisUntilFinished: Long) {
        }

        override fun onAdClicked() = adListener.onAdClick()
    }
}
