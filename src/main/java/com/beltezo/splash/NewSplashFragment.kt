/*
 * Runs the splash screen. On creation it either routes straight on (no network, or a widget launch
 * while HomeActivity is already open) or asks the shared SplashViewModel for an ad sized to the
 * splash layout. An accepted ad result is copied into adConfig and handed to ThirdAdHelper
 * together with a SplashAdListener, while an 8-second CountdownTimer acts as a backstop. Ad
 * callbacks, the layout's ShowListener, the timer and ViewModel signals all lead to
 * navigateToMain, and most of them act only while navigationEnabled is true, a flag that lifecycle
 * callbacks and click handlers switch on and off.
 */
package com.beltezo.splash

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.adrequester.response.AdPlatform
import com.beltezo.biz.adrequester.response.ConfigBean
import com.beltezo.splash.vm.SplashViewModel
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.thirdad.ThirdAdHelper
import com.beltezo.widget.SplashScreenLayout
import unnamed.ActivityStack
import unnamed.AppInitHelper
import unnamed.DebugConfig
import unnamed.SplashAdTracker
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ShowListener
import unnamed.SplashAdApi
import unnamed.SplashNavigator
import unnamed.ThirdAdInfo
import unnamed.AccountManager
import unnamed.openLink

class NewSplashFragment : BaseFragment() {

    /**
     * Gate for the guarded calls to navigateToMain. It turns true only on the first onResume that
     * follows no pause. It turns false on pause, after navigating, on an ad click and after the ad
     * button opens a link, so later callbacks cannot route a second time.
     */
    private var navigationEnabled = false

    /**
     * Set on the first pause and never cleared, so every later onResume defers to
     * splashViewModel.handleGotoHome instead of re-enabling navigation.
     */
    private var paused = false

    /**
     * 第三方广告回调监听
     */
    private var adListener: ThirdAdHelper.AdListener? = null

    /**
     * 广告超时时间-兜底
     */
    private var adTimeout = 0L

    /**
     * 开始时间
     */
    private var startTime = 0L

    /**
     * Read from the arguments in startSplashFlow. When true, navigateToMain only reveals the host
     * instead of routing.
     */
    private var hotStart = false // 是否当前为热启动
    /**
     * Kept so CountdownTimer.onTick can cancel the running instance through the fragment.
     */
    private var countDownTimer: CountDownTimer? = null
    private var messageView: TextView? = null
    private var splashLayout: SplashScreenLayout? = null
    private var adContainer: FrameLayout? = null
    /**
     * A single instance, filled in place from the ad result. SplashAdListener and the ShowListener
     * read it later through the fragment, so its fields must be set before loadSplashAd is called.
     */
    private var adConfig = ConfigBean()
    private var pageTag = "SP"
    /**
     * Filled from adBtnCopy in onRenderFinish and reused as the event-tag suffix when the ad
     * button is clicked in onHide.
     */
    private var buttonText = ""

    /**
     * Scoped to the parent activity, so visibleLiveData, gotoHomeLiveData and the ad results are
     * shared with the host.
     */
    private val splashViewModel: SplashViewModel by ViewModelUtil.parentActivityViewModel(
        this,
        SplashViewModel::class
    )

    /**
     * Common exit of the splash. It is called both behind the navigationEnabled gate and directly,
     * from startSplashFlow and the gotoHome observer. It logs the time spent since startTime, but
     * only when an ad platform was set.
     */
    private fun navigateToMain() {
        adConfig.adFrom?.let {
            SplashAdTracker.logWarnWithPlatform(
                "闪屏_%s_停留时长",
                it,
                SplashAdTracker.buildParams(
                    (System.currentTimeMillis() - startTime).toString(),
                    pageTag,
                    adConfig.requestId,
                    adConfig.codeBitId
                )
            )
        }
        // A hot start skips routing entirely: it disables navigation and asks the host, through
        // visibleLiveData, to show itself.
        if (hotStart) {
            navigationEnabled = false
            splashViewModel.visibleLiveData.value = true
            return
        }
        // Stays null unless the launch came from a widget. In that case it carries the four widget
        // extras to SplashNavigator.
        var dataIntent: Intent? = null
        DebugConfig.setEnabled(false)
        // True only when the arguments explicitly hold the widget flag. Missing arguments count as
        // false.
        val isVoiceAssistant =
            arguments?.getBoolean("key_app_widget_is_from_widget", false) == true
        if (isVoiceAssistant) {
            dataIntent = Intent()
            dataIntent.putExtra(
                "key_app_widget_dfrom",
                arguments?.getString("key_app_widget_dfrom")
            )
            dataIntent.putExtra("key_app_widget_is_from_widget", true)
            dataIntent.putExtra(
                "key_app_widget_nav_type",
                arguments?.getInt("key_app_widget_nav_type", -1)
            )
            dataIntent.putExtra(
                "key_app_widget_nav_link",
                arguments?.getString("key_app_widget_nav_link")
            )
        }
        val homeActivityExist = isVoiceAssistant && ActivityStack.getInstance()
            .hasActivity("HomeActivity")
        // The || short-circuits: when HomeActivity already exists, navigateIfNeeded is never
        // called and no route is built. Otherwise a true result from navigateIfNeeded means it
        // handled navigation itself.
        val intercept = homeActivityExist
                || SplashNavigator.navigateIfNeeded(
            mContext,
            true,
            dataIntent
        )
        if (!intercept) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity to the top instead of
            // stacking a new one. The widget extras mirror the ones put in dataIntent, with -1 as
            // the navigation type when none is given.
            val postcard = MRouter.get().build("/main/home")
                .withBoolean("throwNonBelongingMotionEvent", true)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (isVoiceAssistant) {
                postcard.withString(
                    "key_app_widget_dfrom",
                    arguments?.getString("key_app_widget_dfrom")
                )
                postcard.withBoolean("key_app_widget_is_from_widget", true)
                postcard.withInt(
                    "key_app_widget_nav_type",
                    arguments?.getInt("key_app_widget_nav_type", -1) ?: -1
                )
                postcard.withString(
                    "key_app_widget_nav_link",
                    arguments?.getString("key_app_widget_nav_link") ?: null
                )
            }
            postcard.navigation()
        }
        // Runs after every non-hot-start path, whether routing was intercepted or not, so the flag
        // is off and the host is made visible once navigation has been handled.
        navigationEnabled = false
        splashViewModel.visibleLiveData.value = true
    }

    /**
     * Backstop started when an ad is accepted. With the default of 8000 ms and 1000 ms ticks,
     * onFinish fires about 8 s later unless a tick finds navigation disabled and cancels the
     * timer.
     */
    private fun startCountDown(countDownMillis: Long = 8 * 1000L) {
        countDownTimer =
            CountdownTimer(
                countDownMillis,
                this
            ).also { it.start() }
    }

    /**
     * Holds the fragment directly so that onTick and onFinish can read navigationEnabled and call
     * navigateToMain.
     */
    private class CountdownTimer(
        private val millis: Long,
        private val fragment: NewSplashFragment
    ) :
        CountDownTimer(millis, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            // Any tick that finds navigation disabled cancels the timer, so onFinish, and the
            // fallback navigation with it, never runs.
            if (!fragment.navigationEnabled) {
                fragment.countDownTimer?.cancel()
            }
            if (millis != 0L) {
                val second = millisUntilFinished / 1000
                StringBuilder()
                    .append("闪屏流程最大剩余时间 ")
                    .append(second)
            }
        }

        /**
         * Navigates only if the flag is still on when the full countdown ends.
         */
        override fun onFinish() {
            if (fragment.navigationEnabled) {
                fragment.navigateToMain()
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // bindViews must run first, because startSplashFlow dereferences splashLayout with !!.
        val view = inflater.inflate(R.layout.splash_screen_ad_fragment, container, false)
        bindViews(view)
        startSplashFlow()
        setupSplashListener()
        observeViewModel()
        return view
    }

    /**
     * Blocks the guarded navigations while the fragment is in the background, for example after an
     * ad click opens another screen.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        navigationEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume with no prior pause enables navigation. Any later resume hands the
        // decision to handleGotoHome.
        if (navigationEnabled || paused) {
            splashViewModel.handleGotoHome()
            return
        }
        navigationEnabled = true
    }


    /**
     * startTime, set here, is the base for both the stay-duration and the render-duration
     * measurements.
     */
    private fun startSplashFlow() {
        startTime = System.currentTimeMillis()
        hotStart = arguments?.getBoolean("key_app_is_hot_start", false) ?: false
        pageTag = "SP"
        val homeActivityExist = arguments?.getBoolean(
            "key_app_widget_is_from_widget",
            false
        ) == true && ActivityStack.getInstance()
            .hasActivity("HomeActivity")

        // Without a network, or when a widget launch finds HomeActivity already open, no ad is
        // requested. Navigation is posted with a 500 ms delay in the second case and 0 ms in the
        // first.
        if (!NetworkUtils2.isNetworkAvailable(mContext) || homeActivityExist) {
            themeHelper.postDelayed({
                this.navigateToMain()
            }, if (homeActivityExist) 500L else 0L)
        } else {
            // Posting to the layout defers the request until after layout, so measuredWidth and
            // measuredHeight are real sizes rather than 0.
            splashLayout!!.post {
                splashViewModel.loadAdResource(
                    Pair(
                        splashLayout!!.measuredWidth,
                        splashLayout!!.measuredHeight
                    ), pageTag
                )
            }
        }

        // Called on every path, including the ones that skip the ad request.
        splashViewModel.loadHotSplashBMS()
    }

    private fun bindViews(view: View) {
        adContainer = view.findViewById(R.id.splash_content_rl_ad)
        messageView = view.findViewById(R.id.message_tv)
        splashLayout = view.findViewById(R.id.splash_ad_layout)
    }

    /**
     * Maps adFrom to AdPlatform. Only TT, QQ, BZ, TOPON and WM are accepted; any other value makes
     * the ad result fall through to navigation.
     */
    private fun isAdPlatformSupported(it: SplashAdApi.SplashConfig): Boolean {
        //不能命中，则不展示广告，当前版本不支持此广告平台
        val adPlatform = AdPlatform.fromStrVal(it.adFrom)
        return when (adPlatform) {
            AdPlatform.TT -> true
            AdPlatform.QQ -> true
            AdPlatform.BZ -> true
            AdPlatform.TOPON -> true
            AdPlatform.WM -> true
            else -> false
        }
    }

    /**
     * Bridges the third-party ad callbacks to the fragment. It reads adConfig, pageTag and
     * navigationEnabled through the held reference.
     */
    private class SplashAdListener(private val fragment: NewSplashFragment) :
        ThirdAdHelper.AdListener() {
        /**
         * Base for the request-duration event logged in onRenderFinish. It stays 0 until
         * onAdComplete runs.
         */
        private var requestStartTime: Long = 0L
        override fun onAdComplete() {
            requestStartTime = System.currentTimeMillis()
            SplashAdTracker.logWithPlatform(
                "闪屏_%s_开始渲染",
                fragment.adConfig.adFrom,
                SplashAdTracker.buildParams(
                    pageTag = fragment.pageTag,
                    requestId = fragment.adConfig.requestId,
                    codeBitId = fragment.adConfig.codeBitId
                )
            )
            SplashAdTracker.logWithPlatform(
                "闪屏_%s_接口请求",
                fragment.adConfig.adFrom,
                SplashAdTracker.buildParams(
                    pageTag = fragment.pageTag,
                    requestId = fragment.adConfig.requestId
                )
            )
        }

        /**
         * On success it hands adView to the layout, which then runs its own 6-second countdown. On
         * failure it navigates if allowed. Both outcomes log the elapsed time; for example,
         * onAdComplete at 1000 ms and render finish at 1350 ms logs "350".
         */
        override fun onRenderFinish(
            result: Boolean,
            adView: View?,
            errorMsg: String,
            adInfo: ThirdAdInfo?,
            isNetworkErr: Boolean
        ) {
            if (result && adView != null) {
                // isShowAdBtn defaults to false when null. The ad tag is shown only when adFrom
                // equals "LM-TT" exactly.
                val showBtn = fragment.adConfig.isShowAdBtn ?: false
                val showAdTag = fragment.adConfig.adFrom.equals("LM-TT")
                fragment.buttonText = fragment.adConfig.adBtnCopy ?: ""
                fragment.splashLayout?.also {
                    it.showAd(adView, showBtn, showAdTag, fragment.buttonText)
                    it.startCountdown(6 * 1000L)
                }
                // The exposure event is logged only when adBtnCopy gave a non-empty button text.
                if (fragment.buttonText.isNotEmpty()) {
                    EventTracker6.logView(
                        String.format(
                            "闪屏_广告_可配置按钮_%s_曝光",
                            fragment.buttonText
                        )
                    )
                }
            } else {
                if (fragment.navigationEnabled) {
                    fragment.navigateToMain()
                }
            }

            SplashAdTracker.logWithPlatform(
                "闪屏_%s_接口请求_请求时长",
                fragment.adConfig.adFrom,
                SplashAdTracker.buildParams(
                    (System.currentTimeMillis() - requestStartTime).toString(),
                    fragment.pageTag,
                    fragment.adConfig.requestId,
                    fragment.adConfig.codeBitId,
                    if (result) "success" else errorMsg
                )
            )
        }

        override fun onAdClick() {
            super.onAdClick()
            // Disables navigation so that the timer, close and layout callbacks do not route away
            // while the ad target is showing. Returning later goes through onResume and
            // handleGotoHome.
            fragment.navigationEnabled = false

            if (fragment.adConfig.adFrom != null) {
                SplashAdTracker.logInfoWithPlatform(
                    "闪屏_%s_点击广告",
                    fragment.adConfig.adFrom,
                    SplashAdTracker.buildParams(
                        pageTag = fragment.pageTag,
                        requestId = fragment.adConfig.requestId,
                        codeBitId = fragment.adConfig.codeBitId
                    )
                )
            }
        }

        /**
         * The close type is not used. Any close navigates while navigation is allowed.
         */
        override fun onAdClose2(closeType: String) {
            if (fragment.navigationEnabled) {
                fragment.navigateToMain()
            }
        }
    }

    /**
     * Layout callbacks that log ad events. onStart and onPause also navigate while navigation is
     * allowed.
     */
    private fun setupSplashListener() {
        splashLayout?.setSplashScreenListener(object : ShowListener {
            override fun onStart() {
                SplashAdTracker.logInfoWithPlatform(
                    "闪屏_%s_跳过",
                    adConfig.adFrom,
                    SplashAdTracker.buildParams(
                        pageTag = pageTag,
                        requestId = adConfig.requestId,
                        codeBitId = adConfig.codeBitId
                    )
                )
                if (navigationEnabled) {
                    navigateToMain()
                }
            }

            override fun onStop() {
                SplashAdTracker.logWithPlatform(
                    "闪屏_%s_浏览",
                    adConfig.adFrom,
                    SplashAdTracker.buildParams(
                        pageTag = pageTag,
                        requestId = adConfig.requestId,
                        codeBitId = adConfig.codeBitId
                    )
                )
                LogHelper.logMessage("", "base", "NewSplashFragment", "onSplashStart")
            }

            override fun onPause() {
                if (navigationEnabled) {
                    navigateToMain()
                }
            }

            override fun onResume() {
                if (adConfig.adFrom != null) {
                    SplashAdTracker.logInfoWithPlatform(
                        "闪屏_%s_点击广告",
                        adConfig.adFrom,
                        SplashAdTracker.buildParams(
                            pageTag = pageTag,
                            requestId = adConfig.requestId,
                            codeBitId = adConfig.codeBitId
                        )
                    )
                }
            }

            override fun onHide() {
                SplashAdTracker.logInfoWithPlatform(
                    "闪屏_%s_免广告",
                    adConfig.adFrom,
                    SplashAdTracker.buildParams(
                        pageTag = pageTag,
                        requestId = adConfig.requestId,
                        codeBitId = adConfig.codeBitId,
                    )
                )
                // Button handling: a non-null planId logs a click tagged with buttonText. A
                // non-null adBtnLink opens directly for users with an account, and otherwise goes
                // through login, which receives the same link.
                val planId = adConfig.planId
                val url = adConfig.adBtnLink
                if (planId != null) {
                    val tag = String.format("闪屏_广告_可配置按钮_%s", buttonText)
                    EventTracker6.logClickEvent(tag)
                }
                if (url != null) {
                    if (AccountManager.hasUserAccount()) {
                        mContext.openLink(url)
                    } else {
                        MRouter.get().build("/user/login_new")
                            .withString("from", "Splash")
                            .withString("link", adConfig.adBtnLink)
                            .navigation()
                    }
                    // Disabled only when a link was opened, so the splash does not navigate over
                    // the page just opened.
                    navigationEnabled = false
                }

            }

            // The duration is measured from startTime in startSplashFlow, so it covers the whole
            // flow up to display, not only the ad request.
            override fun onShow() {//态广告素材下载渲染（时长）
                SplashAdTracker.logWithPlatform(
                    "闪屏_%s_素材下载_渲染时长",
                    adConfig.adFrom,
                    SplashAdTracker.buildParams(
                        (System.currentTimeMillis() - startTime).toString(),
                        pageTag,
                        adConfig.requestId,
                        adConfig.codeBitId,
                        "success"
                    )
                )
                LogHelper.logMessage("", "base", "NewSplashFragment", "onShow")
            }
        })
    }

    private fun observeViewModel() {
        // Whatever value has arrived when the ad result is handled is passed to loadSplashAd. If
        // no value has arrived yet, 0 is passed.
        splashViewModel.durationLiveData.observe(viewLifecycleOwner) {
            // Fallback timeout.
            adTimeout = it
        }

        // A null result means no ad, so the splash navigates right away if allowed.
        splashViewModel.adResultLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                if (navigationEnabled) {
                    navigateToMain()
                }
                return@observe
            }
            // An ad is used only if there is exactly one config entry, its platform is supported
            // and its codeBitId is non-empty. Zero entries or two entries both go straight to
            // navigation.
            if (it.config.size != 1 ||
                !isAdPlatformSupported(it.config[0])
                || it.config[0].codeBitId.isNullOrEmpty()
            ) { //不能命中，则不展示广告，当前版本不支持此广告平台
                if (navigationEnabled) {
                    navigateToMain()
                }
                return@observe
            }
            // The backstop timer starts before the load, so an ad that never calls back still ends
            // in navigation after 8 s while the flag is on.
            startCountDown()
            adConfig.also { bean ->
                bean.adFrom = (it.config[0].adFrom)
                bean.clickUrl = (it.config[0].clickUrl)
                bean.showUrl = (it.config[0].showUrl)
                bean.closeUrl = (it.config[0].closeUrl)
                bean.isShowAdBtn = (it.config[0].isShowAdBtn)
                bean.adBtnLink = (it.config[0].adBtnLink)
                bean.adBtnCopy = (it.config[0].adBtnCopy)
                bean.adBtnDdl = (it.config[0].adBtnDdl)
                bean.adBtnEff = (it.config[0].adBtnEff)
                bean.planId = (it.config[0].planId)
                bean.codeBitId = (it.config[0].codeBitId)
                bean.applicationId = (it.config[0].applicationId)
                bean.requestId = (it.config[0].requestId)
            }
            // Stored in a field so the listener stays referenced for the whole load.
            adListener = SplashAdListener(this)
            // Called before loadSplashAd so that the load happens only after this call returns.
            AppInitHelper.waitForAppInit()
            ThirdAdHelper.loadSplashAd(
                requireActivity(),
                adConfig,
                adTimeout,
                splashLayout!!.getExternalContentView(),
                splashLayout!!.getSkipView(),
                adListener!!
            )
        }

        // Only a true value navigates, and it does so without checking navigationEnabled.
        splashViewModel.gotoHomeLiveData.observe(viewLifecycleOwner) {
            if (it) {
                navigateToMain()
            }
        }
    }

    /**
     * 伴生工厂
     * Activity/Fragment 只允许有默认构造函数
     */
    companion object Factory {
        /**
         * The arguments are the launching intent's extras, so missing extras give null arguments,
         * and every flag read in the fragment then falls back to false.
         */
        fun newInstance(intent: Intent): NewSplashFragment = NewSplashFragment().also { it.arguments = intent.extras }
    }
}
