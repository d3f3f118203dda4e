/*
 * Entry point for the ad SDK: initSdk configures and starts it once and raises isSdkInitialized,
 * and every loader first obtains a TTAdNative through createAdNative2, which reports "SDK 未初始化" to
 * the caller's listener, if any, and returns null until that flag is set. Each loader builds or
 * receives an AdSlot and hands a dedicated callback object to the SDK: splash ads go to an
 * anonymous CSJSplashAdListener, express and banner ads to ExpressAdLoadListener, feed-style ads
 * to the three feed listeners, and reward videos to anonymous listeners that attach the
 * interaction listener and show the video once it is cached.
 */
package com.ad

import unnamed.pxToDip
import unnamed.getScreenShortSide
import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.vendor.thirdad.AdCode
import com.beltezo.vendor.thirdad.ThirdAdHelper
import org.json.JSONObject
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.ChannelManager
import unnamed.LogHelper
import unnamed.ThirdAdInfo
import unnamed.ViewSize
import unnamed.getPlatformCode

/**
 * 头条广告 Helper
 */
object TTAdHelper {

    private const val TAG = "TTAdHelperTAG"

    /**
     * Guards initSdk against a repeated init and gates createAdNative2; the shown code only ever
     * sets it to true.
     */
    private var isSdkInitialized = false

    /**
     * Resolved once on the first getAppId call and then fixed for the process;
     * BaseApplication.sInitialized is checked first, so it wins over the channel check when both
     * hold.
     */
    private val appIdLazy = lazy {
        when {
            BaseApplication.sInitialized -> "YOUR_TT_APP_ID_DEBUG"
            ChannelManager.isHuaweiProPackage() -> "YOUR_TT_APP_ID_CHANNEL"
            else -> "YOUR_TT_APP_ID"
        }
    }

    /**
     * 开屏广告
     *
     * @param timeout          加载超时时间
     * @param tolerateHeightDp 期望高度
     */
    @JvmStatic
    internal fun loadSplashAd(context: Context, timeout: Long, tolerateHeightDp: Int, codeId: String,
                              adListener: ThirdAdHelper.AdListener) {
        // Width is the short side of the screen and height is the tolerated height passed in.
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setImageAcceptedSize(AppContextHolder.context.getScreenShortSide(), tolerateHeightDp)
            .build()
        // Every splash failure, including an uninitialized SDK, is reported through
        // onRenderFinish(false, null, message), never through onAdLoaded2.
        val adNative = createAdNative2(context) {
            adListener.onRenderFinish(false, null, "SDK 未初始化")
        } ?: return
        // The Long timeout is narrowed with toInt, so values above Int.MAX_VALUE wrap, e.g.
        // 3000000000 becomes -1294967296.
        adNative.loadSplashAd(adSlot, object : TTAdNative.CSJSplashAdListener {
            // Render success and failure are only logged; the caller's result comes from
            // onSplashLoadSuccess and onSplashLoadFail.
            override fun onSplashRenderSuccess(csjSplashAd: CSJSplashAd?) {
                LogHelper.logDetailed("", "", TAG, "渲染成功")
            }

            override fun onSplashRenderFail(csjSplashAd: CSJSplashAd?, error: CSJAdError?) {
                LogHelper.logDetailed("", "",
                    TAG, "${error?.code}:${error?.msg}")
            }

            override fun onSplashLoadSuccess(csjSplashAd: CSJSplashAd?) {
                if (csjSplashAd == null) {
                    adListener.onRenderFinish(false, null,
                        "error:接口返回csjSplashAd为null")
                    return
                }
                // Attached before onRenderFinish hands out splashView.
                csjSplashAd.setSplashAdListener(SplashAdInteractionListener(adListener))
                adListener.onRenderFinish(true, csjSplashAd.splashView)
            }

            override fun onSplashLoadFail(error: CSJAdError?) {
                LogHelper.logDetailed("", "",
                    TAG, "${error?.code}:${error?.msg}")
                adListener.onRenderFinish(false, null,
                    "${error?.code}:${error?.msg}")
            }
        }, timeout.toInt())
    }

    /**
     * 一些初始化动作
     */
    @JvmStatic
    internal fun initSdk(context: Context) {
        // Repeated calls return here, so init and start run once per process after the flag is
        // set.
        if (isSdkInitialized) return
        // 初始化穿山甲(头条)
        TTAdSdk.init(context, buildAdConfig())
        // 启动广告
        TTAdSdk.start(object : TTAdSdk.Callback, TTAdSdk.InitCallback {
            // Both callbacks only log; neither one changes isSdkInitialized.
            override fun fail(code: Int, msg: String?) {
                LogHelper.logDetailed("TTAdHelperTAG", "TTAdSDK", "TTAdHelperTAG", "fail: ${TTAdSdk::class.java.simpleName}")
            }

            override fun success() {
                LogHelper.logDebug(TAG, "success: ${TTAdSdk::class.java.simpleName}")
            }
        })
        // Set as soon as start has been requested, so loaders can create a TTAdNative before the
        // start callback reports.
        isSdkInitialized = true
    }

    /**
     * Requests exactly one ad; the -1 and -2 defaults go through ViewSize, whose getWidthDp and
     * getHeightDp supply the express view size.
     */
    @JvmStatic
    internal fun buildAdSlot(adCode: String, widthInDp: Float = -1.0F, heightInDp: Float = -2.0F): AdSlot {
        LogHelper.logDebug(TAG, "build slot codeId: $adCode")
        val vs = ViewSize(widthInDp, heightInDp)
        return AdSlot.Builder()
                .setCodeId(adCode)
                .setAdCount(1)
                .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(vs.getWidthDp(), vs.getHeightDp())
                .build()
    }

    /**
     * Built on each call; the app id comes from appIdLazy, and debug mode follows
     * BaseApplication.sInitialized, the same flag that selects the first app id branch.
     */
    internal fun buildAdConfig(): TTAdConfig = TTAdConfig.Builder()
            .appId(getAppId())
            .useTextureView(true)
            .appName("示例应用_android")
            .titleBarTheme(-1)
            .allowShowNotify(true)
            .debug(BaseApplication.sInitialized)
            .directDownloadNetworkType(4)
            .supportMultiProcess(true)
            .useMediation(true)
            .build()

    // 屏幕宽度(单位:dp)
    @JvmStatic
    fun getScreenWidthDp() = AppContextHolder.context.pxToDip(AppContextHolder.context.getScreenShortSide())

    internal fun getAppId() = appIdLazy.value

    /**
     * 拉取原生模板广告
     */
    internal fun loadExpressAd(activity: Activity, adSlot: AdSlot, adListener: ThirdAdHelper.AdListener) {
        // Returns without loading when the SDK is not started; the caller learns of it only
        // through onAdLoaded2(false, "SDK 未初始化").
        val adNative = createAdNative2(activity) {
            adListener.onAdLoaded2(false, "SDK 未初始化")
        } ?: return
        adNative.loadNativeExpressAd(adSlot, createExpressAdListener(activity, adListener))
    }

    /**
     * 拉取自定义信息流广告
     */
    internal fun loadCustomFeedAd(activity: Activity, adSlot: AdSlot, adListener: ThirdAdHelper.AdListener) {
        // Results go to CustomFeedAdLoadListener, which builds and delivers the view itself.
        val adNative = createAdNative2(activity) {
            adListener.onAdLoaded2(false, "SDK 未初始化")
        } ?: return
        adNative.loadFeedAd(adSlot, CustomFeedAdLoadListener(adListener, activity))
    }

    /**
     * 拉取消息流广告
     */
    internal fun loadCustomMainFlowAd(activity: Activity, adSlot: AdSlot, adListener: ThirdAdHelper.AdListener) {
        val adNative = createAdNative2(activity) {
            adListener.onAdLoaded2(false, "SDK 未初始化")
        } ?: return
        adNative.loadFeedAd(adSlot, CustomMainFlowAdLoadListener(adListener, activity))
    }

    internal fun loadForumFeedAd(activity: Activity, adSlot: AdSlot, adListener: ThirdAdHelper.AdListener) {
        val adNative = createAdNative2(activity) {
            adListener.onAdLoaded2(false, "SDK 未初始化")
        } ?: return
        adNative.loadFeedAd(adSlot, ForumFeedAdLoadListener(adListener, activity))
    }

    /**
     * Express and banner loads share one listener type because both deliver TTNativeExpressAd
     * lists.
     */
    private fun createExpressAdListener(activity: Activity, adListener: ThirdAdHelper.AdListener):
            TTAdNative.NativeExpressAdListener = ExpressAdLoadListener(activity, adListener)

    /**
     * 拉取小图模板广告
     */
    internal fun loadBannerAd(activity: Activity, adSlot: AdSlot, adListener: ThirdAdHelper.AdListener) {
        val adNative = createAdNative2(activity) {
            adListener.onAdLoaded2(false, "SDK 未初始化")
        } ?: return
        // Banner results arrive as express ads, so they take the same bind-and-render path.
        adNative.loadBannerExpressAd(adSlot, createExpressAdListener(activity, adListener))
    }

    /**
     * The listener is attached before render() so the render result callbacks have a receiver.
     */
    internal fun bindAndRenderExpressAd(activity: Activity, ad: TTNativeExpressAd, adListener: ThirdAdHelper.AdListener) {
        ad.setExpressInteractionListener(ExpressInteractionListener(adListener, ad, activity))
        ad.render()
    }

    internal fun getAdInfo(ad: Any?): ThirdAdInfo {
        val adInfo = ThirdAdInfo()
        when (ad) {
            is TTSplashAd -> {
            }
            is TTNativeExpressAd -> {
            }
            is TTFeedAd -> {
            }
            else -> {}
        }
        return adInfo
    }

    /**
     * Loads a portrait reward video for the ConfigBean's code and shows it as soon as it is
     * cached; show and close are also reported to the ConfigBean URLs through
     * RewardVideoInteractionListener.
     */
    @JvmStatic
    internal fun loadRewardAd(context: Activity, configBean: ConfigBean, userId: String, listener: ThirdAdHelper.RewardAdListener?) {
        val adLoadSlot = AdSlot.Builder()
                .setCodeId(configBean.codeBitId)
                .setSupportDeepLink(true)
                .setUserID(userId)
                // 设置是否是竖屏
                .setOrientation(TTAdConstant.VERTICAL)
                .build()
        val adNative = createAdNative2(context) { listener?.onError("SDK 未初始化") } ?: return
        // 加载激励视频广告
        adNative.loadRewardVideoAd(adLoadSlot, object : TTAdNative.RewardVideoAdListener {

            // Holds the ad from onRewardVideoAdLoad so the no-argument cached callback can forward
            // it.
            var rewardVideoAd: TTRewardVideoAd? = null

            override fun onError(code: Int, message: String?) {
                // Only the numeric code is passed on, as text, and message is dropped; e.g. code 5
                // reaches the listener as "5".
                listener?.onError(code.toString())
            }

            override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd?) {
                if (videoAd == null) {
                    listener?.onError("广告加载失败")
                    return
                }
                listener?.onAdLoaded()
                this.rewardVideoAd = videoAd
                this.rewardVideoAd?.let {
                    it.setShowDownLoadBar(true)
                    // 广告交互监听回调
                    it.setRewardAdInteractionListener(RewardVideoInteractionListener(configBean, listener))
                }
            }

            // If this fires before onRewardVideoAdLoad, rewardVideoAd is still null and the
            // listener gets "广告信息为空!".
            override fun onRewardVideoCached() {onRewardVideoCached(rewardVideoAd)}

            override fun onRewardVideoCached(rewardVideoAds: TTRewardVideoAd?) {
                if (rewardVideoAds == null) {
                    listener?.onError("广告信息为空!")
                    return
                }
                // onAdSkip is reported just before showRewardVideoAd is called on the activity.
                listener?.onAdSkip()
                rewardVideoAds.showRewardVideoAd(context)
            }

        })
    }

    /**
     * Returns a TTAdNative only after initSdk; otherwise it runs onUninitialized, if given, and
     * returns null so that callers end with ?: return.
     */
    private fun createAdNative2(context: Context, onUninitialized: (() -> Unit)?): TTAdNative? {
        if (!isSdkInitialized) {
            onUninitialized?.invoke()
        } else {
            return TTAdSdk.getAdManager().createAdNative(context)
        }
        return null
    }

    /**
     * 加载激励视频广告
     *
     * @param codeId 广告编码
     * @param extParams  额外的一些参数
     */
    @JvmStatic
    internal fun loadRewardVideoAd(context: Activity, codeId: String, extParams: JSONObject, listener: ThirdAdHelper.RewardAdListener?) {
        // UserID为用户在app中的唯一标识
        val userId = extParams.optString("userId", AccountManager.getAccountName())
        // Missing keys fall back: userId to the account name, mediaExtra to optString's default,
        // and orientation to vertical.
        val mediaExtra = extParams.optString("mediaExtra")
        val orientation = extParams.optInt("orientation",
            com.bytedance.sdk.openadsdk.TTAdConstant.VERTICAL)
        // Unlike loadRewardAd, the orientation and the server-side mediaExtra here come from
        // extParams.
        val adLoadSlot = AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setUserID(userId)
                // 设置服务端验证的扩展信息
                .setMediaExtra(mediaExtra)
                // 设置是否是竖屏
                .setOrientation(orientation)
                .build()
        val adNative = createAdNative2(context) { listener?.onError("SDK 未初始化") } ?: return
        // 加载激励视频广告
        adNative.loadRewardVideoAd(adLoadSlot, object : TTAdNative.RewardVideoAdListener {

            var rewardVideoAd: TTRewardVideoAd? = null

            override fun onError(code: Int, message: String?) {
                // Here the SDK message, which may be null, is passed on instead of the code.
                listener?.onError(message)
            }

            override fun onRewardVideoAdLoad(videoAd: TTRewardVideoAd?) {
                if (videoAd == null) {
                    listener?.onError("广告加载失败")
                    return
                }
                listener?.onAdLoaded()
                this.rewardVideoAd = videoAd
                // ForumRewardVideoInteractionListener is used here, so no show or close URLs are
                // reported.
                this.rewardVideoAd?.let {
                    it.setShowDownLoadBar(true)
                    // 广告交互监听回调
                    it.setRewardAdInteractionListener(ForumRewardVideoInteractionListener(listener))
                }
            }

            override fun onRewardVideoCached() {onRewardVideoCached(rewardVideoAd)}

            override fun onRewardVideoCached(rewardVideoAds: TTRewardVideoAd?) {
                if (rewardVideoAds == null) {
                    listener?.onError("广告信息为空!")
                    return
                }
                listener?.onAdSkip()
                rewardVideoAds.showRewardVideoAd(context)
            }

        })
    }

    /**
     * Maps the shared AdCode to this SDK's code through getPlatformCode with AdPlatform.TT.
     */
    fun getPlatformAdCode(code: AdCode): String = code.getPlatformCode(AdPlatform.TT)
}
