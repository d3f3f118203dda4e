/*
 * Sends ad load requests for feed, reward, main-flow, full-screen, interstitial, banner and splash
 * slots to the SDK helper picked by the ConfigBean's adPlatform, and wraps the caller's callbacks
 * in listeners that add reporting. Most loaders get their listener from createUploadAdListener.
 * That listener reports show, click and close URLs through AdMasterHelper, logs timing events
 * through EventTracker6, and wraps a rendered View in an AdViewController for the caller. When ad
 * info arrives, appendExtToUrls adds an encoded copy of it to the config's tracking URLs, so
 * reports made after that point carry it. The splash path uses its own listener with one-shot
 * guards and a QQ fallback.
 */
package com.beltezo.vendor.thirdad

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ad.QQAdHelper
import com.ad.TTAdHelper
import com.ad.TopOnAdHelper
import com.ad.WangMaiAdHelper
import com.ad.view.TTMainFlowAdCustomView
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.router.MRouter
import com.qq.e.ads.nativ.ADSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.net.URLEncoder
import unnamed.AccountManager
import unnamed.AdMasterHelper
import unnamed.AdViewController
import unnamed.AppContextHolder3
import unnamed.BzAdHelper
import unnamed.EventTracker6
import unnamed.JsonObjectWrapper
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.ProgressDialog2
import unnamed.StringUtils2
import unnamed.ThirdAdInfo
import unnamed.ToastUtils

object ThirdAdHelper {
    // Shows toasts for splash load results when turned on
    private val isDebug = false

    var enabled: Boolean = true

    // Runs the block once the owner is resumed, then cancels the outer job so it runs only once
    private fun LifecycleOwner.launchWhenResumed(block: suspend CoroutineScope.() -> Unit) {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                block()
                // Cancelling the outer launch job also ends repeatOnLifecycle, so a later resume
                // does not run the block again. If the owner is destroyed before it ever resumes,
                // lifecycleScope is cancelled and the block never runs.
                this@launch.cancel()
            }
        }
    }

    /**
     * Writes only the arguments that are non-null. For example, buildTrackParams(position = "p1")
     * yields a JSON string whose only key is position. A null adInfo skips both planid and title.
     */
    fun buildTrackParams(adInfo: ThirdAdInfo? = null, desc: String? = null, time: Long? = null, position: String? = null, reason: String? = null): String {
        val trackEvent = JsonObjectWrapper()
        adInfo?.adId?.let {
            trackEvent["planid"] = it
        }
        adInfo?.adTitle?.let {
            trackEvent["title"] = it
        }
        time?.let {
            trackEvent["time"] = it
        }
        desc?.let {
            trackEvent["desc"] = it
        }
        position?.let {
            trackEvent["position"] = it
        }
        reason?.let {
            trackEvent["reason"] = it
        }
        return trackEvent.toJsonString()
    }

    /**
     * Serializes the whole adInfo to JSON, URL-encodes it as UTF-8 and prefixes "&extData=". If
     * serialization gives an empty string, the result is empty and the callers append nothing.
     */
    private fun buildExtDataParam(adInfo: ThirdAdInfo): String {
        var extParam = ""
        val json = JsonUtils3.toJsonString(adInfo)
        if (!StringUtils2.isEmpty(json)) {
            extParam = URLEncoder.encode(json, "UTF-8")
        }
        if (!StringUtils2.isEmpty(extParam)) {
            extParam = "&extData=$extParam"
        }
        return extParam
    }

    fun appendExtToUrls(configBean: ConfigBean, adInfo: ThirdAdInfo) {
        // adFrom is set before serializing so the encoded JSON carries the config's source.
        adInfo.adFrom = configBean.adFrom
        val extParam = buildExtDataParam(adInfo)
        // Each present URL list is replaced by a new mapped list with the suffix on every entry.
        // Null lists stay null.
        if (extParam.isNotEmpty()) {
            configBean.clickUrl?.let { urls ->
                configBean.clickUrl = urls.map {
                    it + extParam
                }
            }
            configBean.showUrl?.let { urls ->
                configBean.showUrl = urls.map {
                    it + extParam
                }
            }
            configBean.closeUrl?.let { urls ->
                configBean.closeUrl = urls.map {
                    it + extParam
                }
            }
        }
    }

    /**
     * Base listener with empty hooks, so each loader overrides only the events it handles. The SDK
     * helpers and the wrappers in this object call into it.
     */
    abstract class AdListener {
        var onShowCallback: (() -> Unit)? = null

        open fun onAdShow2() {}

        open fun onAdClick() {}

        open fun onAdClickClose() {}

        /**
         * Fired through invokeOnDismiss. createUploadAdListener hooks that call to the
         * AdViewController's setOnShown.
         */
        var onDismissCallback: (() -> Unit)? = null

        /**
         * needsFallback is acted on only by the splash listener, which then retries on QQ instead
         * of forwarding the failure.
         */
        open fun onRenderFinish(success: Boolean, adView: View? = null, errorDesc: String = "", adInfo: ThirdAdInfo? = null, needsFallback: Boolean = false) {

        }

        open fun onAdClose2(reason: String = "") {

        }

        open fun onAdLoaded2(success: Boolean, errorDesc: String = "", adInfo: ThirdAdInfo? = null) {

        }

        open fun onAdComplete() {
        }

        open fun onAdCloseCancel() {
        }

        fun invokeOnDismiss() {
            onDismissCallback?.invoke()
        }
    }

    @JvmStatic
    @Synchronized
    public fun initAdSdk() {
        BzAdHelper.initSdk(AppContextHolder3.context)
    }

    /**
     * Read and written only inside the synchronized initAdPlatforms, so QQ and TT are initialised
     * at most once even when called from several threads.
     */
    private var adPlatformsInitialized = false

    @JvmStatic
    @Synchronized
    public fun initAdPlatforms() {
        if (!adPlatformsInitialized) {
            QQAdHelper.initSdk(AppContextHolder3.context)
            TTAdHelper.initSdk(AppContextHolder3.context)
            adPlatformsInitialized = true
        }
    }

    @JvmStatic
    @Synchronized
    public fun initTopOn() {
        TopOnAdHelper.initSdk(AppContextHolder3.context)
    }

    @JvmStatic
    @Synchronized
    public fun initWangMai() {
        WangMaiAdHelper.initSdk(AppContextHolder3.context)
    }

    /**
     * Negative sizes are defaults that each platform handles differently. AdSize() gives TT the
     * screen width in dp and a height of 0f, and gives QQ ADSize(-1, -2). AdSize(300.5f, 0f) gives
     * toAdSize() ADSize(300, -2), because 0 is not above 0, while getHeightDpValue() returns 0f.
     */
    class AdSize(private val widthInDp: Float = -1f, private val heightInDp: Float = -2f) {
        fun getWidthDpValue() = if (widthInDp < 0) TTAdHelper.getScreenWidthDp() else widthInDp
        fun getHeightDpValue() = if (heightInDp < 0) 0f else heightInDp

        companion object

        fun toAdSize(): com.qq.e.ads.nativ.ADSize {
            return com.qq.e.ads.nativ.ADSize(if (widthInDp > 0) widthInDp.toInt() else -1, if (heightInDp > 0) heightInDp.toInt() else -2)
        }

        /**
         * Builds the same ADSize type, with the same mapping as toAdSize. It is used for TopOn
         * native loading.
         */
        fun toAdSizeAlt(): ADSize {
            return ADSize(if (widthInDp > 0) widthInDp.toInt() else -1, if (heightInDp > 0) heightInDp.toInt() else -2)
        }
    }

    /**
     * Every method has an empty default body, so implementers override only the callbacks they
     * need.
     */
    public interface RewardAdListener {
        fun onReward(rewardAmount: Int? = null, rewardName: String? = null) {
        }

        fun onAdSkip() {
        }

        fun onAdClicked() {
        }

        fun onAdClose() {
        }

        fun onAdLoaded() {
        }

        fun onAdShow() {
        }

        fun onError(info: String?) {
        }
    }

    @JvmStatic
    public fun loadFeedAd(activity: Activity, visConfig: ConfigBean, adCode: String, adSize: AdSize = AdSize(), onRenderFinished: ((AdViewController?) -> Unit)) {
        // The listener logs the request-start event as soon as it is built, even when the platform
        // turns out to be unsupported.
        val listener = createUploadAdListener(visConfig, onRenderFinished)
        when (visConfig.adPlatform) {
            // This loader uses the adCode argument rather than visConfig.codeBitId.
            AdPlatform.TT -> TTAdHelper.loadExpressAd(
                activity, TTAdHelper.buildAdSlot(
                    adCode, adSize.getWidthDpValue(), adSize.getHeightDpValue()
                ), listener
            )
            AdPlatform.QQ -> QQAdHelper.loadNativeExpressAd(
                activity, adCode,
                adSize.toAdSize(),
                listener
            )

            else -> onRenderFinished(null)
        }
    }

    @JvmStatic
    fun loadRewardAd(activity: FragmentActivity, visConfig: ConfigBean, listener: RewardAdListener) {
        // Wraps the caller's listener so that reward, close, show and error are delivered only
        // once the activity is resumed. Each event gets its own coroutine. Only these four events
        // are forwarded; the others fall back to the interface's empty defaults.
        val lis = object : RewardAdListener {
            override fun onReward(rewardAmount: Int?, rewardName: String?) {
                activity.launchWhenResumed {
                    listener.onReward(rewardAmount, rewardName)
                }
            }

            override fun onAdClose() {
                activity.launchWhenResumed {
                    listener.onAdClose()
                }
            }

            override fun onAdShow() {
                activity.launchWhenResumed {
                    listener.onAdShow()
                }
            }

            override fun onError(info: String?) {
                activity.launchWhenResumed {
                    listener.onError(info)
                }
            }
        }

        // An unsupported platform reports the error through the wrapper, so that error is also
        // deferred until the activity resumes.
        when (visConfig.adPlatform) {
            AdPlatform.TT -> TTAdHelper.loadRewardAd(activity, visConfig, AccountManager.getCurrentAccount(), lis)
            AdPlatform.QQ -> QQAdHelper.loadRewardAd(activity, visConfig, lis)
            AdPlatform.TOPON -> TopOnAdHelper.loadRewardVideo(activity, visConfig, lis)
            else -> lis.onError("没有该广告平台")
        }
    }

    @JvmStatic
    fun loadRewardVideo(activity: Activity, extParam: JSONObject, listener: RewardCloseListener) {
        // optString returns "" for a missing codeId, and the default TT value for a missing
        // platform. An explicit empty platform or missing code fails fast with an error, and no
        // dialog is created.
        val platform = extParam.optString("platform", AdPlatform.TT.strVal)
        val unitCode = extParam.optString("codeId")
        if (platform.isNullOrEmpty() || unitCode.isNullOrEmpty()) {
            listener.onError("参数有误")
            return
        }
        // Declared before adLis and assigned only just before the SDK call. The callbacks read
        // this variable when they fire, so they see and dismiss the dialog that was created.
        var dialog: ProgressDialog2? = null
        val adLis = object : ThirdAdHelper.RewardAdListener {
            // Reward state starts from extParam, where a missing amount gives 0 and a missing name
            // gives "". onReward overwrites each part only when the SDK supplies it. For example,
            // extParam with amount 10 and name "coin", then onReward(null, "gem"), makes close
            // report (true, 10, "gem").
            var rewarded: Boolean = false
            var amount: Int = extParam.optInt("rewardAmount")
            var name = extParam.optString("rewardName")

            override fun onAdSkip() {
                dialog?.dismiss()
            }

            override fun onReward(rewardAmount: Int?, rewardName: String?) {
                this.rewarded = true
                if (rewardAmount != null) {
                    this.amount = rewardAmount
                }
                if (rewardName != null) {
                    this.name = rewardName
                }
            }

            // The result is reported only on close, so a reward earned mid-video reaches the
            // listener together with the close.
            override fun onAdClose() {
                dialog?.dismiss()
                listener.onRewardClose(rewarded, amount, name)
            }

            override fun onError(info: String?) {
                dialog?.dismiss()
                listener.onError(info)
            }
        }
        // Catches only exceptions thrown while starting the load. Failures reported later by the
        // SDK reach the caller through adLis.onError.
        try {
            if (platform == AdPlatform.TT.strVal) {
                dialog = ProgressDialog2.createWithMessage(activity, "正在加载广告~")
                TTAdHelper.loadRewardVideoAd(activity, unitCode, extParam, adLis)
            } else if (platform == AdPlatform.QQ.strVal) {
                dialog = ProgressDialog2.createWithMessage(activity, "正在加载广告~")
                QQAdHelper.loadRewardVideoAd(activity, unitCode, extParam, adLis)
            } else {
                // Unknown platforms fail without creating a dialog, so there is nothing to
                // dismiss.
                listener.onError("暂不支持该平台")
            }
        } catch (e: Throwable) {
            dialog?.dismiss()
            listener.onError("广告展示出错")
        }
    }

    interface RewardCloseListener {
        /**
         * type receives the reward name collected by loadRewardVideo.
         */
        fun onRewardClose(rewarded: Boolean, amount: Int, type: String)
        fun onError(info: String?)
    }

    @JvmStatic
    public fun loadMainFlowAd(activity: Activity, visConfig: ConfigBean, adSize: AdSize, onRenderFinished: ((AdViewController?) -> Unit), onAdDismiss: ((AdViewController?) -> Unit)) {
        // Both callbacks go into the reporting listener. onAdDismiss also fires on load failure
        // and on close.
        val listener = createUploadAdListener(visConfig, onRenderFinished, onAdDismiss)
        when (visConfig.adPlatform) {
            AdPlatform.TT -> TTAdHelper.loadCustomMainFlowAd(
                activity, TTAdHelper.buildAdSlot(
                    visConfig.codeBitId, adSize.getWidthDpValue(), adSize.getHeightDpValue()
                ), listener
            )
            AdPlatform.QQ -> QQAdHelper.loadCustomMainFlowAd(activity, visConfig.codeBitId, adSize.toAdSize(), listener)
            AdPlatform.TOPON -> TopOnAdHelper.loadNativeAd(activity, visConfig.codeBitId, adSize.toAdSizeAlt(), listener)
            // VIS ads come from the config itself rather than an SDK. A custom view is built and
            // rendered at once as a success, and its show, click and close events pass into the
            // same reporting listener.
            AdPlatform.VIS -> {
                val adView = TTMainFlowAdCustomView(activity)
                adView.onAdShow = {
                    listener.onAdShow2()
                }
                // On click, the app routes to the config's gotoUrl before the click is reported,
                // which happens only once.
                adView.onAdClick = {
                    routeTo(activity, visConfig.gotoUrl)
                    listener.onAdClick()
                }
                adView.onAdClose = {
                    listener.onAdClose2()
                }
                adView.configBean = visConfig
                listener.onRenderFinish(true, adView)
            }

            else -> onRenderFinished(null)
        }
    }

    @JvmStatic
    public fun loadFullScreenAd(activity: Activity, visConfig: ConfigBean, onRenderFinished: ((AdViewController?) -> Unit), onAdDismiss: ((AdViewController?) -> Unit)) {
        val listener = createUploadAdListener(visConfig, onRenderFinished, onAdDismiss)
        when (visConfig.adPlatform) {
            // Full-screen slots use the TT forum feed and QQ forum unified loaders, keyed by
            // codeBitId. Other platforms get a null controller at once.
            AdPlatform.TT -> TTAdHelper.loadForumFeedAd(activity, TTAdHelper.buildAdSlot(visConfig.codeBitId), listener)
            AdPlatform.QQ -> QQAdHelper.loadForumUnifiedAd(activity, visConfig.codeBitId, listener)
            else -> onRenderFinished(null)
        }
    }


    @JvmStatic
    public fun loadInterstitialAd(activity: Activity, visConfig: ConfigBean, adCode: AdCode, onRenderFinished: ((AdViewController?) -> Unit)) {
        val listener = createUploadAdListener(visConfig, onRenderFinished)
        when (visConfig.adPlatform) {
            // TT needs the AdCode mapped to its own code through getPlatformAdCode, while QQ takes
            // the AdCode as it is.
            AdPlatform.TT -> TTAdHelper.loadCustomFeedAd(activity, TTAdHelper.buildAdSlot(TTAdHelper.getPlatformAdCode(adCode)), listener)
            AdPlatform.QQ -> QQAdHelper.loadBannerAd(activity, adCode, listener)
            else -> onRenderFinished(null)
        }
    }

    @JvmStatic
    public fun loadBannerAd(activity: Activity, visConfig: ConfigBean, adCode: AdCode, adSize: AdSize, onRenderFinished: ((AdViewController?) -> Unit)) {
        val listener = createUploadAdListener(visConfig, onRenderFinished)
        when (visConfig.adPlatform) {
            AdPlatform.TT -> TTAdHelper.loadBannerAd(
                activity,
                TTAdHelper.buildAdSlot(TTAdHelper.getPlatformAdCode(adCode), adSize.getWidthDpValue(), adSize.getHeightDpValue()), listener
            )

            AdPlatform.QQ -> QQAdHelper.loadBannerAd(activity, adCode, listener)
            else -> onRenderFinished(null)
        }
    }

    @JvmStatic
    public fun loadSplashAd(activity: Activity, visConfig: ConfigBean, timeoutMs: Long, adContainer: ViewGroup, skipView: View, adListener: AdListener) {
        // Splash reporting is done here instead of in createUploadAdListener. The flags and
        // timestamps keep each show, click and close report to a single send.
        val listener = object : AdListener() {
            private var createTime = System.currentTimeMillis()
            private var renderFinishTime = 0L
            private var showTime = 0L
            private var clicked = false
            private var closed = false
            private var adInfo: ThirdAdInfo? = null

            override fun onAdClose2(reason: String) {
                // Close can arrive from the SDK and from the caller's onShowCallback. The closed
                // flag makes only the first one count.
                if (closed) {
                    return
                }
                closed = true
                adListener.onAdClose2()
                val showDuration = System.currentTimeMillis() - showTime
                // closeUrl is reported only for an unclicked ad closed soon after showing. Shown
                // at t and closed at t+2500 ms reports; closed at t+5000 ms does not. If the ad
                // was never shown, showTime is 0, the duration is huge, and nothing is reported.
                if (!clicked && showDuration < 4000) {
                    AdMasterHelper.getInstance().reportCloseUrls(visConfig.closeUrl)
                }
            }

            override fun onAdShow2() {
                adListener.onAdShow2()
                // Only the first show stamps showTime and reports showUrl.
                if (showTime == 0L) {
                    showTime = System.currentTimeMillis()
                    AdMasterHelper.getInstance().reportUrls(visConfig.showUrl)
                }
            }

            override fun onRenderFinish(success: Boolean, adView: View?, errorDesc: String, adInfo: ThirdAdInfo?, needsFallback: Boolean) {
                renderFinishTime = System.currentTimeMillis()
                // Ad info is merged into the tracking URLs before the fallback check, so a retried
                // request keeps the first platform's data.
                adInfo?.let {
                    this.adInfo = it
                    appendExtToUrls(visConfig, it)
                }
                // Failed load that asks for a fallback retries the splash on QQ
                if (!success && needsFallback) {
                    createTime = System.currentTimeMillis()
                    // adFrom is switched to QQ before the retry, so later appendExtToUrls calls
                    // encode QQ as the source. Passing this listener sends QQ's results through
                    // the same guards.
                    visConfig.adFrom = AdPlatform.QQ.strVal
                    QQAdHelper.showSplashAd(activity, adContainer, skipView, timeoutMs.toInt(), visConfig.codeBitId, this)
                    return
                }

                // Only success, view and error text are forwarded. The caller does not receive
                // adInfo.
                adListener.onRenderFinish(success, adView, errorDesc)
                if (success) {
                    if (isDebug) {
                        ToastUtils.show("splash load success ${visConfig.adPlatform.pName}")
                    }
                    LogHelper.logMessage("闪屏广告", "base", "ThirdAdHelper", "splash load success ${visConfig.adPlatform.pName}")
                } else {
                    if (isDebug) {
                        ToastUtils.show("splash load fail ${visConfig.adPlatform.pName} $errorDesc")
                    }
                    LogHelper.logMessage("闪屏广告", "base", "ThirdAdHelper", "splash load fail ${visConfig.adPlatform.pName} $errorDesc")
                }
            }

            override fun onAdClick() {
                adListener.onAdClick()
                if (!clicked) {
                    clicked = true
                    AdMasterHelper.getInstance().reportClickUrls(visConfig.clickUrl)
                }
            }
        }
        // The caller can trigger the close handling through onShowCallback. The closed flag keeps
        // it to one run.
        adListener.onShowCallback = {
            listener.onAdClose2()
        }
        when (visConfig.adPlatform) {
            AdPlatform.TT -> {
                adListener.onShowCallback = {
                    listener.onAdClose2()
                }
                // The container's measured height is read at call time. It is 0 if the container
                // has not been measured yet.
                TTAdHelper.loadSplashAd(
                    activity, timeoutMs, adContainer.measuredHeight, visConfig.codeBitId, listener
                )
            }

            AdPlatform.QQ -> {
                QQAdHelper.showSplashAd(activity, adContainer, skipView, timeoutMs.toInt(), visConfig.codeBitId, listener)
            }

            AdPlatform.TOPON -> {
                TopOnAdHelper.showSplashAd(activity, adContainer, timeoutMs.toInt(), visConfig.codeBitId, listener)
            }

            AdPlatform.WM -> {
                WangMaiAdHelper.loadSplashAd(activity, adContainer, visConfig.codeBitId, listener)
            }

            AdPlatform.BZ -> {
                BzAdHelper.loadSplashAd(activity, adContainer, timeoutMs, visConfig.codeBitId, listener)
            }
            else -> adListener.onRenderFinish(false, null)
        }
        // Runs once the platform call returns, whatever the load result.
        adListener.onAdComplete()
    }


    /**
     * Click-type event named by the platform's pName plus the suffix. uploadEvent below logs
     * view-type events the same way.
     */
    private fun recordEvent(platform: AdPlatform, eventName: String, details: String) {
        EventTracker6.logClickWithExtra("${platform.pName}$eventName", details)
    }

    private fun uploadEvent(platform: AdPlatform, eventName: String, details: String) {
        EventTracker6.logViewWithExtra("${platform.pName}$eventName", details)
    }


    /**
     * Request start is logged at creation. After that, onAdLoaded2 starts the render timer,
     * onRenderFinish wraps the view, and show, click and close send reports. createTime measures
     * the request duration.
     */
    private fun createUploadAdListener(bean: ConfigBean, onRenderFinished: ((AdViewController?) -> Unit)? = null, onAdDismiss: ((AdViewController?) -> Unit)? = null): AdListener {
        uploadEvent(bean.adPlatform, "_开始请求接口", buildTrackParams(position = bean.positionId))
        return object : ThirdAdHelper.AdListener() {

            // Stays 0 until a successful onAdLoaded2, which marks the start of render timing.
            private var renderStartTime = 0L
            private val createTime = System.currentTimeMillis()
            private var adView: AdViewController? = null
            private var clicked = false
            private var trackParams = ""
            private var adInfo: ThirdAdInfo? = null

            // Has no once-only guard, so each close call notifies the controller if one exists,
            // invokes onAdDismiss and reports closeUrl again.
            override fun onAdClose2(reason: String) {
                adView?.notifyFailed(reason)
                onAdDismiss?.invoke(adView)
                AdMasterHelper.getInstance().reportUrls(bean.closeUrl)
                recordEvent(bean.adPlatform, "_广告选择关闭原因", buildTrackParams(adInfo, position = bean.positionId, reason = reason))
            }

            // Only the first click notifies the controller, reports clickUrl and records the
            // event.
            override fun onAdClick() {
                if (!clicked) {
                    clicked = true
                    adView?.notifyClicked()
                    AdMasterHelper.getInstance().reportUrls(bean.clickUrl)
                    recordEvent(bean.adPlatform, "_点击广告内容", trackParams)
                }
            }

            override fun onAdClickClose() {
                recordEvent(bean.adPlatform, "_广告点击关闭", trackParams)
            }

            override fun onAdCloseCancel() {
                recordEvent(bean.adPlatform, "_广告关闭_取消", trackParams)
            }

            override fun onAdLoaded2(success: Boolean, errorDesc: String, adInfo: ThirdAdInfo?) {
                adInfo?.let {
                    updateAdInfo(it)
                }
                // Request duration counts from the listener's creation, that is, from when the
                // loader started.
                uploadEvent(bean.adPlatform, "_接口请求时长", buildTrackParams(adInfo, errorDesc, System.currentTimeMillis() - createTime, bean.positionId))
                if (success) {
                    renderStartTime = System.currentTimeMillis()
                    uploadEvent(bean.adPlatform, "_开始渲染", trackParams)
                } else {
                    LogHelper.logMessage("广告", "base", "ThirdAdHelper", "load fail ${bean.adPlatform.pName} ${bean.positionId} $errorDesc ")
                    // A failed load dismisses with the current controller, which stays null unless
                    // an earlier render succeeded.
                    onAdDismiss?.invoke(adView)
                }
            }

            // Guards onAdShow2 so showUrl and the view event are reported once.
            var shown = false

            override fun onAdShow2() {
                if (!shown) {
                    shown = true
                    AdMasterHelper.getInstance().reportUrls(bean.showUrl)
                    uploadEvent(bean.adPlatform, "_广告浏览", trackParams)
                }
            }

            override fun onRenderFinish(success: Boolean, adView: View?, errorDesc: String, adInfo: ThirdAdInfo?, needsFallback: Boolean) {
                if (adInfo != null) {
                    updateAdInfo(adInfo)
                }
                // A failure keeps any earlier controller and still calls onRenderFinished with it,
                // so a first-time failure passes null.
                if (!success || adView == null) {
                    LogHelper.logDetailed("广告", "base", "ThirdAdHelper", "render fail ${bean.adPlatform.pName} ${bean.positionId} $errorDesc ")
                } else {
                    this.adView = AdViewController(bean, adView).apply {
                        // The controller's onShown hook triggers onDismissCallback, if the caller
                        // set one.
                        setOnShown {
                            invokeOnDismiss()
                        }
                    }
                }
                onRenderFinished?.invoke(this.adView)
                // Uses this.adInfo, which updateAdInfo may just have set, so render timing carries
                // the newest plan info.
                uploadEvent(bean.adPlatform, "_渲染时长", buildTrackParams(this.adInfo, desc = errorDesc, time = System.currentTimeMillis() - renderStartTime, position = bean.positionId))
            }

            // The URLs are extended before trackParams is rebuilt, so every later report carries
            // this ad's info.
            private fun updateAdInfo(info: ThirdAdInfo) {
                adInfo = info
                appendExtToUrls(bean, info)
                trackParams = buildTrackParams(info, position = bean.positionId)
            }

        }
    }

    private fun routeTo(context: Context, route: String?) {
        if (route.isNullOrEmpty()) {
            return
        }
        // A prefix test on "http" also matches https.
        if (StringUtils2.startsWith(route, "http")) {
            val uri = Uri.parse(route)
            // Links on one particular host are opened as router URIs. Other web links open in the
            // /finance/web page with the link as its url extra.
            if ("t.ledger.example" == uri.host) {
                MRouter.get().build(uri).navigation(context)
            } else {
                MRouter.get().build("/finance/web").withString("url", uri.toString())
                        .navigation(context)
            }
        } else {
            // A non-http string is treated as a router path.
            MRouter.get().build(route).navigation(context)
        }
    }
}
