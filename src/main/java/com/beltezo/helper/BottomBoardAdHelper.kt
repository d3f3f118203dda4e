/*
 * Requests one ad configuration for a position, checks whether it differs from the ad already on
 * screen, and passes the result to a callback or a suspended coroutine. loadAd and loadCustomAd
 * share adDisposable, so starting either one cancels any request the other still has pending. Both
 * skip the request when there is no network or no current account book. currentAd holds the ad
 * last handed out, and its notifyShown is called before it is replaced. isDifferentConfig compares
 * against currentAd so the same VIS plan is not shown again.
 */
package com.beltezo.helper

import android.app.Activity
import android.graphics.Rect
import com.ad.TTAdHelper
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.ixterio.nlog.AdEvent
import io.reactivex.disposables.Disposable
import unnamed.AccountBookManager
import unnamed.AdRequestManager
import unnamed.AdViewController
import unnamed.AppContextHolder3
import unnamed.BaseApplication
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.dipToPx
import unnamed.getScreenShortSide
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class BottomBoardAdHelper {
    companion object {
        /**
         * Wraps a caller callback and sets platform-specific bounds or height before forwarding
         * it; a null controller or any other platform is forwarded unchanged.
         */
        private class CreditLoadFinish(
            private val loadFinish: ((AdViewController?) -> Unit)
        ) : ((AdViewController?)) -> Unit {
            override fun invoke(p1: AdViewController?) {
                p1?.let {
                    when (it.config.adPlatform) {
                        AdPlatform.QQ -> {
                            it.bounds = Rect(16, 4, 16, 4)
                        }
                        AdPlatform.VIS -> {
                            it.height = 108
                        }
                        else -> {
                        }
                    }
                }
                loadFinish(p1)
            }
        }
    }

    /**
     * Holds the subscription of the request still in flight and is reset to null once a result or
     * error arrives, so a later dispose only affects a pending request.
     */
    private var adDisposable: Disposable? = null

    private var currentAd: AdViewController? = null

    /**
     * Lazy, so the screen is measured on first use, for example when loadAd runs without a width
     * or when loadCustomAd runs.
     */
    val defaultAdWidth: Int by lazy {
        getScreenShortSide(AppContextHolder3.context)
    }

    val defaultHeight: Int by lazy {
        dipToPx(AppContextHolder3.context, 72F)
    }

    fun loadAd(
            activity: Activity,
            loadFinish: ((AdViewController?) -> Unit),
            width: Int = defaultAdWidth,
            height: Int = defaultHeight,
            code: AdCode = AdCode.MAIN_PAGE_AD
    ) {
        // In this case loadFinish is not called at all.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context) || AccountBookManager
                        .getInstance()
                        .currentBook == null
        ) {
            return
        }
        adDisposable?.dispose()
        val builder = AdRequestManager()
                .buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes(code.visCode)
                .withPositionSize(code.visCode, width, height)
                .withBookId(AccountBookManager.getInstance().currentBook.id.toString())
        val request = builder.requestAd()
        // loadFinish(null) is called only when the reply succeeds with no config. A failed reply,
        // an unchanged VIS plan or a request error leaves loadFinish uncalled.
        adDisposable = request.subscribe(
                {
                    if (it.isSuccess) {
                        val config = it.firstConfigObject
                        if (config == null) {
                            loadFinish(null)
                        } else if (isDifferentConfig(config)) {
                            showAd(activity, config, loadFinish, code)
                        }
                    }
                    adDisposable = null
                },
                {
                    LogHelper.logCaught("广告", "base", "BottomBoardAdController", it)
                    AdEvent.Builder()
                            .setEType("exception")
                            .setPositionId(code.visCode)
                            .record()
                    adDisposable = null
                })
    }

    /**
     * Resumes with the new config only when it differs from currentAd, which is then replaced. No
     * network, no book, a failed reply or an unchanged config resume with null, and a request
     * error resumes with that exception.
     */
    suspend fun loadCustomAd(positionId: String): ConfigBean?  = suspendCoroutine { cont ->
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context) || AccountBookManager.getInstance().currentBook == null) {
            cont.resumeWith(Result.success(null))
            return@suspendCoroutine
        }
        adDisposable?.dispose()
        val builder = AdRequestManager()
                .buildRequest()
                .withProductName("MyMoney")
                .addPositionIndexes(positionId)
                .withPositionSize(positionId, defaultAdWidth, defaultHeight)
                .withBookId(AccountBookManager.getInstance().currentBook.id.toString())
        val request = builder.requestAd()
        adDisposable = request.subscribe(
                {
                    val config = if (it.isSuccess) it.firstConfigObject else null
                    if (config != null && isDifferentConfig(config)) {
                        currentAd?.notifyShown()
                        currentAd = AdViewController(config)
                        cont.resumeWith(Result.success(config))
                    } else {
                        cont.resumeWith(Result.success(null))
                    }
                    adDisposable = null
                },
                {
                    LogHelper.logCaught("广告", "base", "BottomBoardAdController", it)
                    AdEvent.Builder()
                            .setEType("exception")
                            .setPositionId(positionId)
                            .record()
                    cont.resumeWithException(it)
                    adDisposable = null
                })
    }

    fun loadMainAd(activity: Activity, loadFinish: ((AdViewController?) -> Unit)) {
        loadAd(activity, {
            it?.let {
                when (it.config.adPlatform) {
                    AdPlatform.QQ -> {
                        // QQ ads take their height from the screen width
                        val height = ((TTAdHelper.getScreenWidthDp() - 20).toFloat() / 6.4F).toInt()
                        // For a screen 360dp wide: (360 - 20) / 6.4 = 53.125, truncated to 53.
                        it.height = height
                        it.bounds = Rect(16, 4, 4, 4)
                    }
                    AdPlatform.VIS -> {
                        it.height = 72
                    }
                    else -> {
                    }
                }
            }
            loadFinish(it)
        })
    }

    /**
     * currentAd is kept, so a later load still compares against it in isDifferentConfig.
     */
    fun releaseAd() {
        currentAd?.notifyShown()
        adDisposable?.dispose()
    }

    // Only the same VIS plan that is already shown counts as unchanged
    fun isDifferentConfig(configBean: ConfigBean): Boolean {
        // If the current ad is VIS plan 7, a new VIS plan 7 gives false. A new VIS plan 8, a QQ
        // config or no current ad gives true.
        val ad = currentAd?.config
        return ad?.adPlatform != configBean.adPlatform || configBean.adPlatform != AdPlatform.VIS || ad?.planId != configBean.planId
    }

    fun showAd(
            activity: Activity,
            bean: ConfigBean,
            loadFinish: ((AdViewController?) -> Unit),
            code: AdCode
    ) {
        // For VIS the controller is built here from the config alone. Other platforms go through
        // ThirdAdHelper, and currentAd is swapped and loadFinish called only inside its callback.
        if (bean.adPlatform == AdPlatform.VIS) {
            currentAd?.notifyShown()
            currentAd = AdViewController(bean)
            loadFinish(currentAd)
        } else {
            ThirdAdHelper.loadInterstitialAd(activity, bean, code)
            {
                currentAd?.notifyShown()
                currentAd = it
                loadFinish(it)
            }
        }
    }
}
