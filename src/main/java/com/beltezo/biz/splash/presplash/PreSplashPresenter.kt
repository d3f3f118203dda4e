/*
 * Drives the pre-launch splash screen. It picks a destination from a clipboard deep link, from a
 * guide-recommendation request, or from a plain timer, and can install a store template before it
 * leaves. Every path ends by starting an activity from the view's context: the home screen, the
 * new-guide screen, or the template-creation screen. loadTemplateAndInstall runs on an RxJava io
 * thread and reports back through a Boolean callback. The guideHandled flag is shared by the guide
 * callbacks, the 3-second timeout and LoadGuideCallback, so only one of them navigates. The static
 * PageLoadTracker times WebView loads of the landing URLs recorded through markPendingUrl.
 */
package com.beltezo.biz.splash.presplash

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.beltezo.R
import com.beltezo.biz.analytis.count.data.EventData
import com.beltezo.biz.main.templateguide.SpreadCreateTemplateActivity
import com.beltezo.biz.splash.newguide.NewGuideRecommendActivity
import com.beltezo.book.templatemarket.model.TemplateDetail
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.RouterLinkHolder
import org.json.JSONObject
import java.util.WeakHashMap
import unnamed.AppInitHelper
import unnamed.BookSourceRecorder
import unnamed.MainActivityNavigator
import unnamed.ChartOptions
import unnamed.ClipboardLinkHelper
import unnamed.EventTracker6
import unnamed.IPreSplashPresenter
import unnamed.NetworkUtils2
import io.reactivex.Observable
import unnamed.PageLoadListener
import unnamed.PreSplashView
import unnamed.SuiteTemplateManager
import unnamed.TemplateListService
import unnamed.TemplateManager
import unnamed.WebViewClientMonitor
import io.reactivex.schedulers.Schedulers

/**
 * 启动前闪屏 Presenter：处理深链接、引导接口结果、模板下载安装以及之后的页面跳转。
 */
class PreSplashPresenter(val view: PreSplashView) : IPreSplashPresenter {

    /** 主线程 Handler，用于延时兜底跳转 */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Returns the same instance as mainHandler. Because of this, removeCallbacksAndMessages(null)
     * on mainHandler also cancels the delayed runnables posted here.
     */
    private val handler: Handler
        get() = mainHandler

    /**
     * Set to true by whichever guide result or timeout comes first. Later arrivals check it and
     * return, so the presenter navigates at most once per guide request.
     */
    private var guideHandled = false

    companion object {

        /**
         * One tracker shared by every presenter instance. URLs queued by markPendingUrl outlive
         * the presenter that queued them.
         */
        private val pageLoadTracker: PageLoadTracker = PageLoadTracker()

        private var preSplashShown = false

        fun isPreSplashShown(): Boolean = preSplashShown

        /** 记录需要统计加载耗时的落地页 url */
        fun markPendingUrl(url: String?) {
            // Registers the tracker with WebViewClientMonitor only while isPreSplashShown()
            // returns false. A null or empty url still reaches this registration, but it is never
            // queued.
            if (!isPreSplashShown()) {
                WebViewClientMonitor.getInstance().addListener(pageLoadTracker)
            }
            if (!TextUtils.isEmpty(url)) {
                pageLoadTracker.pendingUrls.add(url!!)
            }
        }
    }

    /**
     * Chooses one of three branches. The first is a public /preLaunchSplash link from the
     * clipboard. The second is a guide request when the network is up. The third is a 3-second
     * delay before going home.
     */
    override fun load() {
        view.setLoadingText("初始化中...")
        val routeUri = ClipboardLinkHelper.readClipboardLink(view.context)
        var needJumpToHome = true
        // The path match ignores case, so "/PRELAUNCHSPLASH" also takes this branch.
        if (routeUri != null && DeepLinkRoute.isPublicDeepLink(routeUri) && "/preLaunchSplash".equals(routeUri.path, ignoreCase = true)) {
            val displayOptions = ChartOptions().apply {
                scrollable = false
                pinchZoom = true
                zoomable = true
                autoScale = true
                animated = true
            }

            val storeId = routeUri.getQueryParameter("storeId")
            if (storeId != null) {
                if (TextUtils.isDigitsOnly(storeId)) {
                    // In this branch the callback, and with it launchHomeAndFinish, runs on the io
                    // thread used by loadTemplateAndInstall. The "url" parameter is stored only
                    // when the install succeeds. Home is launched either way.
                    loadTemplateAndInstall(storeId, { success ->
                        if (success) {
                            val url = routeUri.getQueryParameter("url")
                            if (url != null && DeepLinkRoute.isPublicDeepLink(url)) {
                                RouterLinkHolder.getInstance().updateRouterLink(Uri.parse(url))
                            }
                        }
                        launchHomeAndFinish()
                    }, displayOptions, "preLaunchSplash")
                    // Home is now launched by the install callback, so the synchronous jump below
                    // must be skipped.
                    needJumpToHome = false
                }
            } else {
                val url = routeUri.getQueryParameter("url")
                if (url != null && DeepLinkRoute.isPublicDeepLink(url)) {
                    val deepLinkUri = Uri.parse(url)
                    RouterLinkHolder.getInstance().updateRouterLink(deepLinkUri)
                }
            }

            if (needJumpToHome) {
                launchHomeAndFinish()
            }
        } else if (NetworkUtils2.isNetworkAvailable(view.context)) {
            // Load from guide API
            //配置安装参数
            val displayOptions = ChartOptions().apply {
                scrollable = false
                pinchZoom = true
                zoomable = true
                autoScale = true
                animated = true
            }

            // Built now but used only if the 3-second timeout below fires first. It shares
            // displayOptions with the inline callback.
            val callback = LoadGuideCallback(this, displayOptions)

            //调用 Helper 请求引导
            PreSplashGuideHelper.requestGuideRecommend(view.context, object : PreSplashGuideHelper.GuideCallback {

                override fun onSuccess(guideResponse: PreSplashGuideHelper.GuideResponse) {
                    // Returns if the timeout or onFail got there first; that path has already left
                    // this screen.
                    if (guideHandled) return

                    //标记已处理（防止超时兜底也执行）
                    guideHandled = true

                    val traceId = guideResponse.data?.traceId
                    val code = guideResponse.data?.code
                    displayOptions.label = EventData.JsonParams()
                        .add("trace_id2", traceId)
                        .toJson()

                    var jumpHandled = false
                    var guideConsumed = false
                    val url = guideResponse.data?.url
                    if (url != null) {
                        if (DeepLinkRoute.isPublicDeepLink(url)) {
                            jumpHandled = true
                            val uri = Uri.parse(url)
                            val path = uri.path

                            // Example: a url with path /preLaunchSplash, storeId=12 and a public
                            // url parameter. The inner link is stored and logged, and template 12
                            // is installed. Home opens from the install callback.
                            if ("/preLaunchSplash".equals(path, ignoreCase = true)) {
                                val storeId = uri.getQueryParameter("storeId")
                                val targetUrl = uri.getQueryParameter("url")

                                val canNavigate = if (targetUrl != null && DeepLinkRoute.isPublicDeepLink(targetUrl)) {
                                    EventTracker6.logViewWithExtras(
                                        "站外_落地\u2eda页_创建成功",
                                        code,
                                        EventData.JsonParams()
                                            .add("trace_id2", PreSplashGuideHelper.getCachedUrl())
                                            .toJson()
                                    )
                                    val targetUri = Uri.parse(targetUrl)
                                    val pageUrl = targetUri.getQueryParameter("url")
                                    markPendingUrl(pageUrl)
                                    RouterLinkHolder.getInstance().updateRouterLink(targetUri)
                                    true
                                } else false

                                // isDigitsOnly rejects values such as "12a". Those fall to the
                                // else branch, where success depends only on whether the inner
                                // link was stored.
                                if (storeId != null && TextUtils.isDigitsOnly(storeId)) {
                                    this@PreSplashPresenter.view.setLoadingText("创建账本中...")
                                    loadTemplateAndInstall(storeId, { success ->
                                        if (success) {
                                            EventTracker6.logViewWithExtras(
                                                "站外_账本推荐_打开成功",
                                                code,
                                                EventData.JsonParams()
                                                    .add("trace_id2", PreSplashGuideHelper.getCachedUrl())
                                                    .toJson()
                                            )
                                        }
                                        launchHomeAndFinish()
                                    }, displayOptions, "preLaunchSplash")
                                    guideConsumed = true
                                } else {
                                    jumpHandled = canNavigate
                                }
                            } else if ("/newGuide".equals(path, ignoreCase = true)) {
                                // 注意参数名是 storeID
                                val storeId = uri.getQueryParameter("storeID")

                                // A non-empty storeID sets newGuideType to 3 and opens the
                                // template-creation screen. Otherwise the recommendation screen
                                // opens with the first-launch flag forced to true. Neither path
                                // calls launchHomeAndFinish.
                                if (!storeId.isNullOrEmpty()) {
                                    AppKv.newGuideType = 3
                                    SpreadCreateTemplateActivity.start(this@PreSplashPresenter.view.context, storeId)
                                } else {
                                    val intent = Intent(this@PreSplashPresenter.view.context, NewGuideRecommendActivity::class.java)
                                    intent.putExtra("extra_is_first_launch", true)
                                    this@PreSplashPresenter.view.context.startActivity(intent)
                                }
                                guideConsumed = true
                            } else {
                                val targetUrl = uri.getQueryParameter("url")
                                markPendingUrl(targetUrl)
                                RouterLinkHolder.getInstance().updateRouterLink(uri)
                                EventTracker6.logViewWithExtras(
                                    "站外_落地\u2eda页_创建成功",
                                    code,
                                    EventData.JsonParams()
                                        .add("trace_id2", PreSplashGuideHelper.getCachedUrl())
                                        .toJson()
                                )
                            }
                        }
                    }

                    if (jumpHandled) {
                        EventTracker6.logViewWithExtra(
                            "站外_落地页_执行直达成功",
                            guideResponse.data?.url
                        )
                    } else {
                        EventTracker6.logViewWithExtra(
                            "站外_落地页_执行直达失败",
                            guideResponse.data?.url
                        )
                    }

                    // Covers every remaining case: no url, a non-public url, an unmatched path, or
                    // a /preLaunchSplash link that installed nothing.
                    if (!guideConsumed) {
                        launchHomeAndFinish()
                    }
                }

                override fun onFail() {
                    if (guideHandled) return
                    guideHandled = true

                    // 引导请求失败，稍后跳新手引导页
                    Handler(Looper.getMainLooper()).postDelayed({
                        launchNewGuideAndFinish()
                    }, 250)
                }
            })

            // 引导接口 3 秒内未返回：结果改由 callback 接收，直接跳新手引导页
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 3 seconds after the request. If no result has arrived yet, it hands
                // LoadGuideCallback to PreSplashGuideHelper and leaves for the new-guide screen.
                if (!guideHandled) {
                    PreSplashGuideHelper.setCallback(callback)
                    launchNewGuideAndFinish()
                }
            }, 3_000L)

        } else {
            // Offline with no clipboard link: home opens after a fixed 3-second wait.
            handler.postDelayed({
                launchHomeAndFinish()
            }, 3_000L)
        }
    }

    /**
     * Installs template id. Home opens on whichever comes first, the install result or a 20-second
     * timeout. The finished flag stops the second one from acting.
     */
    override fun createBookById(id: String, protocolName: String) {
        val displayOptions = ChartOptions().apply {
            scrollable = false
            pinchZoom = true
            zoomable = true
            autoScale = true
            animated = true
            showLabels = true
        }

        view.setLoadingText("创建账本中...")

        var finished = false

        // The install callback arrives on an io thread. Posting it to mainHandler puts finished on
        // the main thread, where the timeout below also reads and writes it.
        loadTemplateAndInstall(id, { success -> mainHandler.post {
            if (!finished) {
                // Clears every pending message on the main handler, including the 20-second
                // fallback posted through handler.
                mainHandler.removeCallbacksAndMessages(null)
                // 清空 mainHandler 消息队列
                finished = true
                AppKv.newGuideType = 8
                launchHomeAndFinish()
            }
        } }, displayOptions, protocolName)

        // Example: if the install reports at 5 s, the posted block clears this runnable. If no
        // result arrives within 20 s, this runnable goes home, and the late result then finds
        // finished set and does nothing.
        handler.postDelayed({
            if (!finished) {
                finished = true
                AppKv.newGuideType = 8
                launchHomeAndFinish()
            }
        }, 20_000L)
    }

    // ---------------------------------------------------------------
    // Internal
    // ---------------------------------------------------------------

    private fun loadTemplateAndInstall(storeId: String, callback: (Boolean) -> Unit, options: ChartOptions, source: String) {
        // Fetches the template detail, installs it and checks the result, all on an io thread. Any
        // exception thrown inside create or doOnNext reaches the error consumer as
        // callback(false).
        Observable.create<TemplateDetail> { emitter ->
            val service = TemplateListService()
            val detail = service.getTemplateDetail(storeId)
            // A missing detail or a missing template fails the chain before any install.
            if (detail == null || detail.template == null) {
                throw IllegalStateException("download template detail fail ==> $storeId")
            }
            emitter.onNext(detail)
            emitter.onComplete()
        }
        .doOnNext { detail ->
            options.valueFormatter = unnamed.TemplateSelectListener { _, status ->
                when (status) {
                    // Statuses 7, 4, 8 and 9 each log an event; any other status logs nothing.
                    7 -> EventTracker6.logView("站外_落地页_执行直达成功_账本创建成功")
                    4, 8, 9 -> EventTracker6.logView("站外_落地页_执行直达成功_账本创建失败")
                }
            }

            // An empty source is recorded as "其他协议".
            if (source.isNotEmpty()) {
                BookSourceRecorder.putSource(detail.template, source)
            } else {
                BookSourceRecorder.putSource(detail.template, "其他协议")
            }

            // Passes Long.MAX_VALUE and null through to installAndWait. Success is not taken from
            // this call; the lookup below decides it.
            TemplateManager.getInstance().installAndWait(detail.template, options, Long.MAX_VALUE, null)
            // The install counts only if SuiteTemplateManager can find the template id afterward.
            // Otherwise the throw turns the result into callback(false).
            if (SuiteTemplateManager.getInstance().findTemplate(detail.template.templateId) == null) {
                throw IllegalStateException("install template fail ==> ${detail.template.templateId}")
            }
        }
        .subscribeOn(Schedulers.io())
        .subscribe({
            // There is no observeOn, so both consumers run on the io scheduler thread. Callers
            // that touch UI state must switch threads themselves, as createBookById does.
            callback(true)
        }, {
            callback(false)
        })
    }

    private fun launchHomeAndFinish() {
        // Called before the home intent is built. If the view's context is not an Activity,
        // nothing starts and nothing finishes.
        AppInitHelper.waitForAppInit()

        val context = view.context
        if (context is Activity) {
            context.startActivity(MainActivityNavigator.createHomeIntent(context))
            context.overridePendingTransition(0, 0)
            context.finish()
        }
    }

    private fun launchNewGuideAndFinish() {
        val context = view.context
        if (context is Activity) {
            val intent = Intent(context, NewGuideRecommendActivity::class.java).apply {
                // Forwards the view's own first-launch flag. This differs from the /newGuide
                // branch, which always passes true.
                putExtra("extra_is_first_launch", view.isFirstLaunch())
            }
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left)
            context.finish()
        }
    }

    // ---------------------------------------------------------------
    // Inner types
    // ---------------------------------------------------------------

    /** 引导接口超时后才返回时的回调：只处理深链接与打点，不再跳转 */
    private class LoadGuideCallback(
        private val outer: PreSplashPresenter,
        private val displayOptions: ChartOptions
    ) : PreSplashGuideHelper.GuideCallback {

        /**
         * Marks guideHandled, then records the link and logs events much as the inline onSuccess
         * does. It never calls launchHomeAndFinish, because the timeout has already left this
         * screen.
         */
        override fun onSuccess(response: PreSplashGuideHelper.GuideResponse) {
            outer.guideHandled = true

            var deepLinkHandled = false
            val traceId = response.data?.traceId
            val code = response.data?.code

            this.displayOptions.label = EventData.JsonParams().add("trace_id2", traceId).toJson()
            // Turns off pinchZoom on the shared options before any install below uses them.
            this.displayOptions.pinchZoom = false

            val url = response.data?.url

            if (url != null) {
                if (DeepLinkRoute.isPublicDeepLink(url)) {
                    deepLinkHandled = true

                    val uri = Uri.parse(url)

                    val path = Uri.parse(url).path

                    if ("/preLaunchSplash".equals(path, ignoreCase = true)) {
                        val storeId = uri.getQueryParameter("storeId")

                        val pageUrl = uri.getQueryParameter("url")

                        var hasNavigated = false

                        if (pageUrl != null && DeepLinkRoute.isPublicDeepLink(pageUrl)) {
                            EventTracker6.logViewWithExtras(
                                "站外_落地\u2eda页_创建成功",
                                code,
                                EventData.JsonParams().add("trace_id2", PreSplashGuideHelper.getCachedUrl()).toJson()
                            )

                            val deepLink = Uri.parse(pageUrl)
                            markPendingUrl(deepLink.getQueryParameter("url"))
                            RouterLinkHolder.getInstance().updateRouterLink(deepLink)
                            // Adds a one-shot listener that removes itself on the first
                            // onPageFinished it receives, from any page.
                            WebViewClientMonitor.getInstance().addListener(object : PageLoadListener {
                                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) = Unit
                                override fun onPageFinished(view: WebView?, url: String?) {
                                    WebViewClientMonitor.getInstance().removeListener(this)
                                }
                            })
                            hasNavigated = true
                        }

                        // The install runs without navigation. Its callback only logs the success
                        // event.
                        if (storeId != null && TextUtils.isDigitsOnly(storeId)) {
                            outer.loadTemplateAndInstall(storeId, { success ->
                                if (success) {
                                    EventTracker6.logViewWithExtras(
                                        "站外_账本推荐_打开成功",
                                        code,
                                        EventData.JsonParams().add("trace_id2", PreSplashGuideHelper.getCachedUrl()).toJson()
                                    )
                                }
                            }, this.displayOptions, "preLaunchSplash")
                        } else {
                            deepLinkHandled = hasNavigated
                        }
                    } else {
                        markPendingUrl(uri.getQueryParameter("url"))
                        RouterLinkHolder.getInstance().updateRouterLink(uri)
                        EventTracker6.logViewWithExtras(
                            "站外_落地\u2eda页_创建成功",
                            code,
                            EventData.JsonParams().add("trace_id2", PreSplashGuideHelper.getCachedUrl()).toJson()
                        )
                    }
                }
            }

            // Unlike the inline callback, these events carry no url extra.
            if (deepLinkHandled) {
                EventTracker6.logView("站外_落地页_执行直达成功")
            } else {
                EventTracker6.logView("站外_落地页_执行直达失败")
            }
        }

        override fun onFail() {
            outer.guideHandled = true
            displayOptions.pinchZoom = false
        }
    }

    /**
     * Measures how long a queued landing URL takes to load. onPageStarted starts the clock only
     * for URLs found in pendingUrls. onPageFinished logs the elapsed time for that WebView and
     * then unregisters the tracker.
     */
    class PageLoadTracker : PageLoadListener {

        /**
         * Filled by markPendingUrl and drained by consumePendingUrl. Each entry matches at most
         * one page start.
         */
        val pendingUrls = mutableSetOf<String>()

        /**
         * Keyed weakly by WebView, so an entry for a WebView that is no longer referenced
         * elsewhere can be dropped without an explicit remove.
         */
        private val viewStartTimes = WeakHashMap<View, Long>()

        /**
         * 检查页面加载 url 是否在监听 url 列表中，在则将其从列表中删除
         */
        fun consumePendingUrl(loadUrl: String): Boolean {
            try {
                val snapshot = mutableSetOf<String>().apply { addAll(pendingUrls) }
                // Normalizes by dropping a single trailing slash. Example: pending "p/" and loaded
                // "p" both become "p" and match. "p//" becomes "p/" and does not match "p".
                val normalizedLoad = Uri.parse(loadUrl).toString().let {
                    if (it.endsWith("/")) it.dropLast(1) else it
                }
                for (url in snapshot) {
                    val normalizedPending = Uri.parse(url).toString().let {
                        if (it.endsWith("/")) it.dropLast(1) else it
                    }
                    if (normalizedPending == normalizedLoad) {
                        pendingUrls.remove(url)
                        return true
                    }
                }
            } catch (e: Exception) {
            }
            return false
        }

        override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
            try {
                // Only WebViews whose start was recorded in onPageStarted are reported. Finishes
                // of any other page are ignored.
                if (view != null && viewStartTimes.containsKey(view)) {
                    val start = viewStartTimes.remove(view) ?: 0L
                    EventTracker6.logViewWithExtra(
                        "站外_落地页_执行直达成功_页面加载成功",
                        JSONObject()
                            .put("time", if (start != 0L) System.currentTimeMillis() - start else 0L)
                            .put("url", url)
                            .toString()
                    )
                    // Unregisters after the first reported page. URLs still in pendingUrls are
                    // timed only if markPendingUrl registers the tracker again.
                    WebViewClientMonitor.getInstance().removeListener(this)
                }
            } catch (e: Exception) {
            }
        }

        override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: android.graphics.Bitmap?) {
            try {
                // Example: a page starts at 1000 ms and finishes at 1450 ms, so onPageFinished
                // logs a time of 450. A URL is consumed here, so a second load of the same URL is
                // not timed.
                if (url != null && view != null && consumePendingUrl(url)) {
                    viewStartTimes[view] = System.currentTimeMillis()
                }
            } catch (e: Exception) {
            }
        }
    }

}
