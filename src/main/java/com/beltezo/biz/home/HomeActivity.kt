/*
 * Runs the home screen: a five-position ViewPager2 driven by a custom tab bar, with an account
 * avatar, red-dot badges and a bottom sheet for quick book creation. onCreate sets up the views,
 * guide-created templates, tab clicks, observers and data loads in that order. handleIntent runs
 * once on the first window attach and again from onNewIntent. It walks router-link and extra
 * checks in priority order and may forward to MainActivityV12. onReceive2 reacts to the event keys
 * listed in getSupportedKeys, and companion accessors let helper classes reach private members
 * such as the view model, adapter and dialog.
 */
package com.beltezo.biz.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import coil.load
import com.zenlanix.lib.base.R as BaseR
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.huawei.updatesdk.service.otaupdate.UpdateKey
import com.beltezo.R
import com.beltezo.account.biz.guestsync.helper.GuestAccountLoginHelper
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bbs.biz.forum.fragment.ForumDetailVM
import com.beltezo.biz.home.main.MainTemplateAdapter
import com.beltezo.biz.home.main.MainVm
import com.beltezo.biz.main.v12.MainActivityV12
import com.beltezo.biz.main.v12.ServiceNoticeActivity
import com.beltezo.biz.message.push.PushSyncManager
import com.beltezo.book.templatemarket.model.TemplateVo
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.helper.ServiceHealthHelper
import com.beltezo.cloud.manager.PersonalPermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.ActivityHomeBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.helper.MainActivityTipsHelper
import com.beltezo.model.AccountBookVo
import com.beltezo.push.support.MyMoneyPushManager
import com.beltezo.splash.vm.SplashViewModel
import com.beltezo.vendor.pay.HwPay
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.router.RouterLinkHolder
import kotlinx.coroutines.launch
import unnamed.BookStorage
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.AppWidgetIntentFactory
import unnamed.AppWidgetWorkerHelper
import unnamed.BaseApplication
import unnamed.BookSourceRecorder
import unnamed.ChannelManager
import unnamed.CipherUtils
import unnamed.CloudAccountBook
import unnamed.CommonUtil
import unnamed.CommunityUrlProvider
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.GuestAccountStore
import unnamed.HotStartSplashHelper
import unnamed.LogHelper
import unnamed.MainRecommendCache
import unnamed.TransTemplateInfo
import unnamed.NetworkUtils2
import io.reactivex.Observable
import unnamed.OneClickLoginHelper
import unnamed.PersonalItemManager
import unnamed.ProgressDialog2
import unnamed.RouterLogger
import unnamed.SchedulerProvider as RxSchedulers
import unnamed.SchedulerProvider
import unnamed.SevenDayGate
import unnamed.ShortcutHelper
import unnamed.SyncCounters
import unnamed.UpdateDialogManager
import unnamed.UploadManager
import unnamed.WidgetManager
import unnamed.isNotEmptyCollection
import unnamed.openDeepLink
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * 首页Activity
 */
class HomeActivity : BaseToolBarActivity() {

    /**
     * Set from the "book_from" extra in onNewIntent and reset to 0 when the books tab is tapped;
     * readable from outside, writable only inside this class.
     */
    var bookFrom: Int = 0
        private set

    /**
     * Holds the community URL when CommunityUrlProvider returns one. A non-null value means the
     * community tab is shown, it is passed to HomeFragmentAdapter, and it decides whether position
     * 3 highlights the community tab or the user tab.
     */
    private var bannerText: String? = null

    /**
     * Supplies the loads and the LiveData observed in subscribeUI; its isFirstCreate flag gates
     * handleCreatedTemplates and the one-time handleIntent in onAttachedToWindow.
     */
    private val viewModel by ViewModelUtil.activityViewModel(this, HomeVM::class)
    /**
     * Used only by requestSplashAd.
     */
    private val splashViewModel by ViewModelUtil.activityViewModel(this, SplashViewModel::class)
    /**
     * Reloads user info after a login event.
     */
    private val mainVm by ViewModelUtil.activityViewModel(this, MainVm::class)
    /**
     * Its searchBarEvents flow is collected in initData by MenuClickHandler.
     */
    private val forumDetailVm by ViewModelUtil.activityViewModel(this, ForumDetailVM::class)
    /**
     * Assigned in onCreate before any other setup step; every method that touches binding must run
     * after that point or it throws.
     */
    private lateinit var binding: ActivityHomeBinding
    /**
     * Created on first access, which happens in createBookDialog or the companion getter. Both
     * click handlers are wired once here, and the add handler receives the activity and this
     * adapter.
     */
    private val templateAdapter: MainTemplateAdapter by lazy {
        MainTemplateAdapter().apply {
            onItemClick = TemplateItemClick
            onAddClick = TemplateAddBookClickHandler(this@HomeActivity, this)
        }
    }

    /**
     * The normal and selected level-icon URLs from vipDecorIcons. Both are empty until the first
     * emission, and the selected one is shown only while the user tab is selected.
     */
    private var decIcon = ""
    private var selectedDecIcon = ""
    /**
     * Filled by the "handleAdUrl" event and consumed once in onStart.
     */
    private var adLink: String? = null
    /**
     * Also written through the companion setter; onPause dismisses it so the sheet never outlives
     * the foreground.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null // 创建账本弹窗
    /**
     * Set each time createBookDialog builds a sheet; null before the first build.
     */
    private var templateRecyclerView: RecyclerView? = null
    /**
     * Raised on login success when backup tips should show, and lowered by the "syncFinish" event.
     */
    private var syncInProgress = false // 是否正在等待同步完成
    /**
     * Created in initViews before checkLoadingState runs. checkLoadingState shows it and the
     * createBookState observer dismisses it, so neither may run before initViews.
     */
    private lateinit var progressDialog: ProgressDialog2
    /**
     * Comes from the sheet layout; the createBookTitle observer writes into it and does nothing
     * while it is still null.
     */
    private var createBookTipTv: TextView? = null
    override fun getPageName() = "HomeActivity"
    override fun getContentLayoutResId() = R.layout.view_home_action_bar

    /**
     * When isCloudSyncAvailable is true, stateHelper is disabled in this hook as well.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        if (isCloudSyncAvailable()) {
            stateHelper.setEnabled(false)
        }
    }

    /**
     * The order matters. binding must exist before initViews, and initViews creates progressDialog
     * before subscribeUI observes createBookState. handleCreatedTemplates must run while
     * viewModel.isFirstCreate is still true, and onAttachedToWindow clears that flag later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        stateHelper.setEnabled(false)
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Announces through EventNotifier that the home content is now set.
        EventNotifier.post("splash_finish")
        initViews()
        handleCreatedTemplates()
        bindTabClicks()
        subscribeUI()
        initData()
        refreshAccountAvatar()
        requestSplashAd()
        HwPay.checkAndQueryOwned(this)
        initCompat()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Empties the sources that handleCreatedTemplates recorded for guide-created local books.
        BookSourceRecorder.clear()
    }

    /**
     * A reused instance gets the new page and bookFrom first. handleIntent then runs with needSync
     * = true, which drops the seven-day shortcut from the forwarding condition, so only data, a
     * router link or a redirect can forward.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        bookFrom = intent.getIntExtra("book_from", 0)
        selectPageFromIntent(intent)
        handleIntent(intent, true)
    }

    override fun onPause() {
        super.onPause()
        // Closes the quick-create sheet whenever the activity leaves the foreground.
        bottomSheetDialog?.dismiss()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the red-point config on every resume; the result lands in the redPointConfig
        // observer.
        viewModel.loadRedPointConfig()
    }

    override fun onStart() {
        super.onStart()
        // The ad link is opened only for a logged-in user, but it is cleared either way, so it is
        // never retried on a later start.
        adLink?.takeIf { it.isNotEmpty() }?.let { link ->
            if (AccountManager.hasUserAccount()) {
                link.openDeepLink()
            }
            adLink = null
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag is cleared before handleIntent runs, so later attaches skip this block and the
        // launching intent is handled only once.
        if (viewModel.isFirstCreate) {
            viewModel.isFirstCreate = false
            handleIntent(intent)
        }
    }

    /**
     * Checks run in priority order and the first match returns: the home shortcut action, widget
     * navigation, the switchBook, newGuide, financeWeb and promotion router paths, user home, deep
     * links, template auto-create, the login redirect, and finally forwarding to MainActivityV12.
     */
    fun handleIntent(intent: Intent?, needSync: Boolean = false) {
        if (intent?.action == "com.beltezo.shortcut.home") {
            return
        }

        val isFromWidget =
            intent?.getBooleanExtra("key_app_widget_is_from_widget", false)
        val navType =
            intent?.getIntExtra("key_app_widget_nav_type", -1)
        // Only widget nav type 6 is handled here. Other widget intents fall through, and
        // isFromWidget later makes them count as a redirect.
        if (isFromWidget == true && navType == 6 && intent != null) {
            AppWidgetIntentFactory.handleWidgetNavigation(this, intent)
            return
        }

        // The router link is consumed (read and cleared) before navigating, so it cannot fire
        // again on the next intent.
        if (RouterLinkHolder.getInstance().isContainPath("switchBook")) {
            // 跳转账本
            RouterLinkHolder.getInstance().andClearRouterLink?.let {
                MRouter.get().build(it).navigation(mContext)
            }
            return
        }

        // A newGuide link is dropped without any navigation.
        if (RouterLinkHolder.getInstance().isContainPath("newGuide")) {
            RouterLinkHolder.getInstance().clearRouterLink()
            return
        }

        if (RouterLinkHolder.getInstance().isContainPath("financeWeb")) {
            RouterLinkHolder.getInstance().andClearRouterLink?.let {
                MRouter.get().build(it).navigation(mContext)
            }
            return
        }
        // The query values are copied into MainRecommendCache, and a missing parameter is stored
        // as an empty string so older values are overwritten. For example, a link with only
        // tagIds=3 stores "3" for tagIds and "" for the other three keys.
        if (RouterLinkHolder.getInstance().isContainPath("promotion")) {
            // 设置新手引导类型
            AppKv.newGuideType = 5
            // 获取启动路由的连接
            RouterLinkHolder.getInstance()
                .andClearRouterLink?.apply {
                    MainRecommendCache.putString("tagIds", getQueryParameter("tagIds") ?: "")
                    MainRecommendCache.putString("contentIds", getQueryParameter("contentIds") ?: "")
                    MainRecommendCache.putString(
                        "templateIds",
                        getQueryParameter("templateIds") ?: ""
                    )
                    MainRecommendCache.putString(
                        "templateCategoryIds",
                        getQueryParameter("templateCategoryIds") ?: ""
                    )
                }
            // Sets the same loading flag that a double tap on the home tab sets.
            viewModel.loading.value = true

            return
        }

        // Navigates to the consumed link and stops.
        if (RouterLinkHolder.getInstance().isUserHome) {
            MRouter.get().build(RouterLinkHolder.getInstance().andClearRouterLink)
                .navigation(mContext)
            return
        }
        //路由地址，比如模板短链的跳转
        if (handleRouterLink(intent)) {
            return
        }

        // The run block lets return@run skip only this branch when no link remains, while the
        // plain return exits handleIntent. The link is consumed even when it does not auto-create:
        // storeID=abc with autoCreated=true opens pre_splash, but autoCreated=false just clears
        // the link and falls through.
        run {
            if (RouterLinkHolder.getInstance().isContainPath("/accBookTemplate")) {
                val uri = RouterLinkHolder.getInstance().andClearRouterLink ?: return@run
                val templateUuid = uri.getQueryParameter("storeID")
                val autoCreated = uri.getQueryParameter("autoCreated")
                if (!TextUtils.isEmpty(templateUuid) && "true" == autoCreated) {
                    MRouter.get().build("/main/pre_splash").withString("storeID", templateUuid)
                        .withString("extra_protocol_name", "accBookTemplate").navigation(mContext)
                    return
                }
            }
        }
        // Switches to the user tab at position 4, then starts login with request code -1 and a
        // callback intent carrying login_guide=true.
        if (intent?.getBooleanExtra("extra_key_redirect_login", false) == true) {
            binding.viewViewPager.setCurrentItem(4, false)
            val callbackIntent = Intent().apply {
                putExtra("login_guide", true)
            }
            ActivityNavHelper.goLoginWithCallback(
                mContext,
                callbackIntent,
                -1
            ) {
                ActivityNavHelper.openLoginWithArgsForResult(mContext, callbackIntent.extras, -1)
            }
            return
        }

        // isRedirect is true when redirect is non-empty and either is not "gotoSplash" or gotoType
        // is non-zero, or when the intent came from a widget. For example, redirect "gotoSplash"
        // with gotoType 0 gives false, while gotoType 2 gives true.
        val redirect: String? = intent?.getStringExtra("redirect")
        val gotoType: Int = intent?.getIntExtra("gotoType", 0) ?: 0
        val isRedirect =
            ((!redirect.isNullOrEmpty()) && (intent?.getStringExtra("redirect") != "gotoSplash" || gotoType != 0)) || isFromWidget == true

        // Forwarding needs a current book. With no current book nothing happens, even when the
        // condition holds.
        if ((SevenDayGate.isWithinSevenDays() && !needSync) || intent?.data != null || !RouterLinkHolder.getInstance().isEmpty || isRedirect) {
            val currentBook: AccountBookVo? = AccountBookManager.getInstance().currentBook
            if (currentBook != null) {
                // 云账本且服务状态异常时，进入服务通知页
                if (!ServiceHealthHelper.isStatusOk && currentBook.isCloudBook) {
                    startActivity(Intent(this, ServiceNoticeActivity::class.java))
                } else {
                    // 将 intent 转发至 MainActivityV12
                    intent?.let {
                        // A copy of the intent keeps its extras and data but is retargeted to
                        // MainActivityV12. The cloud default-page flag is added only inside the
                        // seven-day window without needSync, and needSyncData only when the
                        // current book flag is false.
                        val i2 = Intent(it)
                        i2.setClass(this, MainActivityV12::class.java)
                        if (SevenDayGate.isWithinSevenDays() && !needSync) {
                            i2.putExtra("extra_key_cloud_default_open_page_is_enable", true)
                        }
                        i2.putExtra("redirect_main", true)
                        if (!AccountBookUtils.isCurrentBookFlag()) {
                            i2.putExtra("needSyncData", true)
                        }
                        startActivity(i2)
                    }
                }
            }

        }
    }

    /**
     * 检查加载状态
     */
    fun checkLoadingState() {
        // isLoadingDismiss is first set to true and is turned back to false only when a dialog is
        // shown here. The createBookState observer sets it to true again once creation ends.
        val appKv = AppKv
        appKv.isLoadingDismiss = true
        val homeGuideState = appKv.homeGuideState
        // 处理创建账本
        if (homeGuideState == 1 &&
            appKv.createBookCount > 0
        ) {
            appKv.isLoadingDismiss = false
            progressDialog.show()
            // 超过10s，自动关闭（避免一直loading状态）
            handler.postDelayed({
                if (progressDialog.isShowing) {
                    viewModel.isTopTipsVisible = true
                    appKv.createBookCount = 0
                    viewModel.loadAccountBooks()
                    if (!NetworkUtils2.isNetworkAvailable(this)) {
                        progressDialog.dismiss()
                        appKv.isLoadingDismiss = true //断网情况下不阻断下次新手引导
                    }
                }
            }, 10_000)
        } else if (appKv.homeGuideState == 1 &&
            appKv.newGuideType == 2 ||
            appKv.homeGuideState == 3
        ) {
            appKv.isLoadingDismiss = false
            progressDialog.setMessage("加载中...")
            progressDialog.show()
        }
    }

    /**
     * 处理路由地址
     **/
    fun handleRouterLink(intent: Intent?): Boolean {
        // This runs when the intent carries data or the holder has a link. intent.data is read
        // after pushToIntent runs, and an unhandled uri is written back with updateRouterLink so
        // later branches of handleIntent can still see it.
        if (intent?.data != null || !RouterLinkHolder.getInstance().isEmpty) {
            RouterLinkHolder.getInstance().pushToIntent(intent)
            val uri = intent!!.data
            if (handleDeepLink(uri)) {
                return true
            }
            RouterLinkHolder.getInstance().updateRouterLink(uri)
        }
        return false
    }

    /**
     * Starts the home loads, turns off demo-book mode and the hot-start splash, and then runs the
     * background init and the update check. The searchBarEvents collection lives in
     * lifecycleScope, so it is cancelled with the activity.
     */
    fun initData() {
        viewModel.loadBananaTopTips()
        viewModel.loadPersonalBananaAmount()
        viewModel.loadAccountBooks(isRefresh = true)
        viewModel.loadUnreadMessageCount()
        viewModel.signIn()
        AppKv.isDemoAccBookMode = false
        HotStartSplashHelper.isEnabled = false
        doOtherInitTask()
        checkHmsUpdate()
        lifecycleScope.launch {
            forumDetailVm.searchBarEvents.collect(MenuClickHandler(this@HomeActivity))
        }
    }

    /**
     * 是否为华为设备且为华为渠道包
     */
    fun isCloudSyncAvailable(): Boolean {
        // Both the device family and the channel must match; either check alone gives false.
        return CommonUtil.isHuaweiFamily() &&
                (ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel())
    }

    /**
     * Branches on the event key; keys without a branch are ignored here.
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        when (eventType) {
            "syncFinish" -> {
                if (syncInProgress) {
                    syncInProgress = false
                }
            }

            "loginMymoneyAccountSuccess" -> {
                //登录成功
                if (GuestAccountStore.shouldShowBackupTips()) {
                    // Marks that a sync should be awaited, and only when backup tips apply;
                    // "syncFinish" clears it.
                    syncInProgress = true
                }
                mainVm.loadUserInfoData()
                refreshAccountAvatar()
            }

            "guestAccountHasData" -> {
                // Skips the tips dialog while the activity is finishing, because the window may
                // already be going away.
                if (isFinishing) {
                    return
                }
                MainActivityTipsHelper.showTipsDialog(this)
            }

            "switchMymoneyAccount", "logoutMymoneyAccount" -> {
                refreshAccountAvatar()
            }

            "recordGuestBook" -> {
                // 记录当前各类账本数量
                StoreManager.saveBookSnapshot()
                // A null list counts as 0. The counters take the snapshot count as pending, the
                // guest books as succeeded and the login-user books as failed; for example, 3, 2
                // and 0 books give 3, 2 and 0.
                val guestBooks: List<AccountBookVo>? =
                    BookStorage.getInstance("guest_account").listAccountBooks()
                val loginUserBooks: List<AccountBookVo>? =
                    BookStorage.getInstance(null).listAccountBooks()
                val snapshotBooks: List<CloudAccountBook>? = StoreManager.getSnapshotBookList()
                val snapshotBookCount = if ((snapshotBooks == null)) 0 else snapshotBooks.size
                SyncCounters.pendingCount = snapshotBookCount

                SyncCounters.succeededCount = if ((guestBooks == null)) 0 else guestBooks.size
                val loginUserBooksCount = if ((loginUserBooks == null)) 0 else loginUserBooks.size
                SyncCounters.failedCount = loginUserBooksCount
            }

            "handleAdUrl" -> {
                adLink = eventArgs.getString("link")
            }
        }
    }

    /**
     * 设置消息的小红点显示
     */
    fun setRedDotVisible(isVisible: Boolean) {
        // Uses GONE rather than INVISIBLE, so the hidden dot takes no layout space.
        if (isVisible) {
            binding.redPoint.visibility = View.VISIBLE
        } else {
            binding.redPoint.visibility = View.GONE
        }
    }

    /**
     * Event keys declared for this activity; a new event handled in onReceive2 is also listed
     * here.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "loginMymoneyAccountSuccess",
            "recordGuestBook",
            "logoutMymoneyAccount",
            "switchMymoneyAccount",
            "syncFinish",
            "guestAccountHasData",
            "syncProgressDialogDismiss",
            "handleAdUrl"
        )
    }

    /**
     * 按配置的间隔检查 HMS 应用更新
     */
    fun checkHmsUpdate() {
        // The config is JSON such as {"interval_hours": 24}, which means 86,400,000 ms must pass
        // since recordCheckHMSUpdateTime. A missing key gives 0.0, so any elapsed time passes. An
        // empty or missing config always schedules a check, and malformed JSON is caught and
        // logged.
        try {
            val value: String? =
                WidgetManager.getInstance().getConfig("check_hms_update")
            if (!value.isNullOrEmpty()) {
                val config = JSONObject(value)
                val interval = config.optDouble("interval_hours", 0.0)
                val currentTime = System.currentTimeMillis()
                val lastCheckTime: Long = AppKv.recordCheckHMSUpdateTime
                if (currentTime - lastCheckTime > interval * 3600 * 1000) {
                    scheduleAppUpdateCheck()
                }
            } else {
                scheduleAppUpdateCheck()
            }
        } catch (throwable: Throwable) {
            LogHelper.logCaught("", "MyMoney", "HomeActivity", throwable)
        }
    }

    /**
     * 请求广告开屏
     */
    fun requestSplashAd() {
        // Requests the ad resource for a fixed position id and then the hot-splash config.
        splashViewModel.loadAdResource(positionId = "RQDSP")
        splashViewModel.loadHotSplashBMS()
    }

    /**
     * 刷新用户头像
     */
    fun refreshAccountAvatar() {
        // Logged-out users see only the default icon. Logged-in users get the cached avatar
        // through Coil, with crossfade off and the same default drawable as both placeholder and
        // error image.
        val isLogin = AccountManager.hasUserAccount()
        if (!isLogin) {
            binding.accountCentreIconDefaultIv.visibility = View.VISIBLE
            binding.accountCentreIconSuiIv.visibility = View.GONE
            binding.accountCentreIconLevelIv.visibility = View.GONE
        } else {
            binding.accountCentreIconDefaultIv.visibility = View.GONE
            binding.accountCentreIconSuiIv.visibility = View.VISIBLE
            binding.accountCentreIconLevelIv.visibility = View.VISIBLE
            val cachedAvatar =
                AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
            binding.accountCentreIconSuiIv.load(cachedAvatar) {
                crossfade(false)
                placeholder(BaseR.drawable.icon_account_avatar_v12)
                error(BaseR.drawable.icon_account_avatar_v12)
            }
        }
    }

    /**
     * 刷新首页数据
     */
    fun refreshHomeData() {
        viewModel.loadAccountBooks()
    }

    /**
     * 当前页面名称
     */
    private fun getCurrentPageName(): String {
        // Positions 0, 1, 2 and 4 map to names; any other position, including 3, yields an empty
        // string.
        return when (binding.viewViewPager.currentItem) {
            0 -> "首页"
            1 -> "我的账本"
            2 -> "账本模板"
            4 -> "我的"
            else -> ""
        }
    }

    /**
     * 将账本市场 id 以逗号拼接并封装为 JSON
     */
    private fun buildBookMarketIdJson(list: List<TransTemplateInfo>): String {
        // Joins the ids with commas and no trailing separator. For example, ids 7 and 9 give
        // {"book_market_id":"7,9"}, and an empty list gives an empty id string.
        val json = JSONObject()
        val builder = StringBuilder()
        list.forEachIndexed { index, item ->
            builder.append(item.id)
            if (index < list.size - 1) {
                builder.append(",")
            }
        }
        json.put("book_market_id", builder.toString())
        return json.toString()
    }

    /**
     * 更新Tab选中状态
     */
    private fun updateTabSelection(position: Int) {
        // Every tab is reset first so exactly one ends up bold and selected. Position 3 belongs to
        // the community tab only when bannerText is set, and falls back to the user tab otherwise.
        binding.apply {
            llHome.isSelected = false
            llBooks.isSelected = false
            llTemplate.isSelected = false
            llUser.isSelected = false
            llCommunity.isSelected = false
            tvHome.typeface = Typeface.DEFAULT
            tvBooks.typeface = Typeface.DEFAULT
            tvTemplate.typeface = Typeface.DEFAULT
            tvUser.typeface = Typeface.DEFAULT
            tvCommunity.typeface = Typeface.DEFAULT
            when (position) {
                0 -> {
                    llHome.isSelected = true
                    tvHome.typeface = Typeface.DEFAULT_BOLD
                }

                1 -> {
                    llBooks.isSelected = true
                    tvBooks.typeface = Typeface.DEFAULT_BOLD
                }

                2 -> {
                    llTemplate.isSelected = true
                    tvTemplate.typeface = Typeface.DEFAULT_BOLD
                }

                3 -> {
                    if (!bannerText.isNullOrEmpty()) {
                        llCommunity.isSelected = true
                        tvCommunity.typeface = Typeface.DEFAULT_BOLD
                    } else {
                        llUser.isSelected = true
                        tvUser.typeface = Typeface.DEFAULT_BOLD
                    }
                }

                4 -> {
                    llUser.isSelected = true
                    tvUser.typeface = Typeface.DEFAULT_BOLD
                }
            }
            // The level icon follows the user tab's selection, and only for logged-in users,
            // matching the vipDecorIcons observer.
            if (AccountManager.hasUserAccount()) {
                val icon = if (llUser.isSelected) {
                    selectedDecIcon
                } else {
                    decIcon
                }
                accountCentreIconLevelIv.load(icon)
            }
        }
    }

    /**
     * 绑定Tab点击事件
     */
    fun bindTabClicks() {
        binding.apply {
            // 首页 tab：单击切换，已在首页时双击触发刷新
            this.llHome.setOnClickListener(object : View.OnClickListener {
                // Lives in this listener instance, so the timing is kept per binding of the home
                // tab.
                private var lastClickTime: Long = 0
                private val delay = 300L
                private val runnable = Runnable {
                    viewModel.loading.value = false
                    EventTracker6.logClickEvent("随手记新首页_首页tab_单击")
                }

                override fun onClick(view: View?) {
                    if (binding.viewViewPager.currentItem != 0) {
                        binding.viewViewPager.setCurrentItem(0, false)
                        EventTracker6.logClickEvent("随手记新首页_首页tab_单击")
                    } else {
                        val clickTime = System.currentTimeMillis()
                        if ((clickTime - lastClickTime) < delay) {
                            handler.removeCallbacks(runnable)
                            viewModel.loading.value = true

                        } else {
                            handler.postDelayed(runnable, delay)
                        }
                        lastClickTime = clickTime
                    }
                }


            })
            // Entering books from the tab resets bookFrom, so a value from an earlier intent does
            // not carry over.
            this.llBooks.setOnClickListener {
                bookFrom = 0
                binding.viewViewPager.setCurrentItem(1, false)
                EventTracker6.logClickEvent("账本管理页tab")
            }

            this.llTemplate.setOnClickListener {
                binding.viewViewPager.setCurrentItem(2, false)
                EventTracker6.logClickEvent("模板页tab")
                EventTracker6.logView("模板页")
            }

            this.llUser.setOnClickListener {
                binding.viewViewPager.setCurrentItem(4, false)
                EventTracker6.logClickEvent("个人中心tab")
            }
            // The community tab maps to position 3 and is visible only when initViews found a
            // community URL.
            llCommunity.setOnClickListener {
                binding.viewViewPager.setCurrentItem(3, false)
                EventTracker6.logClickEvent("社区页tab")
            }
        }
    }

    fun initCompat() {
        // Launcher shortcuts exist from API 25 (N_MR1), so older devices skip the refresh.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutHelper().refreshShortcuts()
        }
    }

    fun setBadgeVisible(isVisible: Boolean) {
        binding.bookRedPoint.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 订阅UI变化事件
     */
    fun subscribeUI() {
        // Each observer is tied to this activity, so values arrive only while it is started and
        // the observers stop at destroy.
        viewModel.apply {
            vipDecorIcons.observe(this@HomeActivity) {
                // A null map or a missing key gives an empty string, which loads no icon.
                decIcon = it?.get("decIcon") ?: ""
                selectedDecIcon = it?.get("selectedDecIcon") ?: ""
                val icon = if (binding.llUser.isSelected) {
                    selectedDecIcon
                } else {
                    decIcon
                }
                binding.accountCentreIconLevelIv.load(icon)
            }
            // The badge shows for any positive unread count and hides at zero.
            unreadCount.observe(this@HomeActivity) {
                it.let {

                    lifecycleScope.launch {
                        // The badge is shown while there are unread messages (the per-kind notice
                        // counts have no source in the tree).
                        if (it > 0) {
                            setBadgeVisible(true)
                        } else {
                            setBadgeVisible(false)
                        }
                    }

                }
            }

            lifecycleScope.launch {
                // TemplateListCollector receives each template list emitted by the view model
                // while lifecycleScope is active.
                viewModel.templateFlow.collect(TemplateListCollector(this@HomeActivity))
            }

            checkUpdateResult.observe(this@HomeActivity) {
                // An update result that arrives while paused is dropped rather than queued.
                if (isPaused) {
                    return@observe
                }
                it?.takeIf { holder -> holder != null }?.let { _ ->
                    UpdateDialogManager().showUpdateDialogIfNeeded(this@HomeActivity, it)
                }
            }
            // State 1 dismisses the dialog, and state 2 also sets guide state 2. For every value
            // the loading flag returns to true, closing the gate that checkLoadingState opened.
            createBookState.observe(this@HomeActivity) {
                if (it == 1) {
                    if (progressDialog.isShowing) progressDialog.dismiss()
                } else if (it == 2) {
                    AppKv.homeGuideState = 2
                    if (progressDialog.isShowing) progressDialog.dismiss()
                }
                AppKv.isLoadingDismiss = true
            }
            // An empty or null title leaves the tip as it was.
            createBookTitle.observe(this@HomeActivity) {
                if (!it.isNullOrEmpty()) {
                    createBookTipTv?.visibility = View.VISIBLE
                    createBookTipTv?.text = it
                }
            }
            redPointConfig.observe(this@HomeActivity) {
                val personalItemInfo =
                    PersonalItemManager.getInstance().getInfoByKey("ACTIVITY_CENTER")
                // The dot shows only when the item exists, the request succeeded, the user is
                // logged in and the code is "000000"; it then follows newsFlag. Every other case
                // hides it.
                if (personalItemInfo != null && it.succeed == true) {
                    //加入未登录防奔溃
                    if (!AccountManager.hasUserAccount()) {
                        personalItemInfo.isRedDotShow = false
                        PersonalItemManager.getInstance().notifyItemSelected(personalItemInfo)
                        setRedDotVisible(false)
                        return@observe
                    }
                    if (it.code != "000000") {
                        setRedDotVisible(false)
                        return@observe
                    }
                    val newsFlag = it.data!!.newsFlag
                    personalItemInfo.isRedDotShow = newsFlag
                    PersonalItemManager.getInstance().notifyItemSelected(personalItemInfo)
                    setRedDotVisible(newsFlag)
                } else {
                    if (personalItemInfo != null) {
                        personalItemInfo.isRedDotShow = false
                        PersonalItemManager.getInstance().notifyItemSelected(personalItemInfo)
                    }
                    setRedDotVisible(false)
                }
            }
        }
    }

    /**
     * 处理邀请协议
     */
    fun handleInviteProtocol(type: String, payload: String): Boolean {
        // The type is matched ignoring case, and true is returned whether the user must log in or
        // not. The login uses request code 0, and onActivityResult refreshes on code 0 with
        // RESULT_OK.
        if ("suiCloudBookMemberInvite".equals(type, ignoreCase = true)) {
            if (!AccountManager.hasUserAccount()) {
                // 未登录时先跳转登录
                val intent = Intent()
                ActivityNavHelper.goLoginWithCallback(
                    mContext,
                    intent, 0
                ) {
                    ActivityNavHelper.openLoginWithArgsForResult(mContext, intent.extras, 0)
                }
            } else {
                //已登录:刷新首页数据
                refreshHomeData()
            }
            return true
        }
        return false
    }

    /**
     * 根据 intent 跳转到指定的界面
     *
     * @param intent
     */
    fun selectPageFromIntent(intent: Intent?) {
        // A "pageIndex" extra takes priority and is read as a string, so "2" selects position 2
        // and a missing string gives 0. Otherwise the int "fragmentType" is used, defaulting to 0.
        if (intent != null) {
            val position = if (intent.extras?.containsKey("pageIndex") == true) {
                intent.getStringExtra("pageIndex")?.toInt() ?: 0
            } else {
                intent.getIntExtra("fragmentType", 0)
            }
            binding.viewViewPager.setCurrentItem(position, false)
        }
    }

    /**
     * 检查华为应用市场更新
     */
    fun scheduleAppUpdateCheck() {
        // The guard returns when offline, on another device family, when neither channel check
        // passes (&& binds tighter than ||), or when isHonorWithoutMagicUi holds. The timestamp is
        // written before the 200 ms delayed check, so the interval counts attempts rather than
        // successful checks.
        try {
            if (!NetworkUtils2.isNetworkAvailable(mContext) || !CommonUtil.isHuaweiFamily() || !ChannelManager.isHuaweiProPackage() && !ChannelManager.isHuaweiChannel() || CommonUtil.isHonorWithoutMagicUi()) {
                return
            }
            AppKv.recordCheckHMSUpdateTime = System.currentTimeMillis()
            handler.postDelayed({
                val param = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM
                JosApps.getJosAppsClient(mContext)
                    .init(AppParams(param)).addOnSuccessListener { _: Void? ->
                        val appUpdateClient: AppUpdateClient = JosApps.getAppUpdateClient(mContext)
                        appUpdateClient.checkAppUpdate(
                            mContext,
                            object : CheckUpdateCallBack {
                                override fun onUpdateInfo(intent: Intent?) {
                                    // The update dialog appears only when the INFO extra is an
                                    // ApkUpgradeInfo.
                                    val info = intent?.getSerializableExtra(UpdateKey.INFO)
                                    if (info is ApkUpgradeInfo) {
                                        appUpdateClient.showUpdateDialog(mContext, info, false)
                                    }
                                }

                                override fun onMarketInstallInfo(intent: Intent?) {
                                }

                                override fun onMarketStoreError(responseCode: Int) {
                                }

                                override fun onUpdateStoreError(responseCode: Int) {
                                }
                            })
                    }
                    .addOnFailureListener { e: Exception ->
                        e.toString()
                    }
            }, 200)
        } catch (throwable: Throwable) {
            LogHelper.logCaught("", "MyMoney", "HomeActivity", throwable)
        }
    }

    /**
     * Code 0 refreshes only on RESULT_OK. Code 1 reloads permission configs whatever the result,
     * and code 2 refreshes whatever the result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            refreshHomeData()
        } else if (requestCode == 1) {
            PersonalPermissionManager.loadPermissionConfigs()
        } else if (requestCode == 2) {
            refreshHomeData()
        }
    }

    /**
     * super.onBackPressed runs only when this block throws. Normally a periodic widget update is
     * queued and ActivityNavHelper.goToHomeScreen is called instead.
     */
    override fun onBackPressed() {
        try {
            if (!isFinishing) {
                AppWidgetWorkerHelper.enqueuePeriodicUpdate() // 返回时刷新微件
                ActivityNavHelper.goToHomeScreen(this)
            }
        } catch (throwable: Exception) {
            LogHelper.logCaught("", "MyMoney", "HomeActivity", throwable)
            super.onBackPressed()
        }
    }

    // 处理deep链接跳转
    fun handleDeepLink(uri: Uri?): Boolean {
        // The host must match one of the two hosts, ignoring case. The path form needs the invite
        // word as the first segment. Otherwise a "payload" query is decrypted and parsed as JSON
        // with "type" and "payload" keys; a missing key throws JSONException, which is logged and
        // leaves handled false.
        if (uri == null) {
            return false
        }
        var handled = false
        val host = uri.host
        val isAppHost = "t.host-a.example".equals(host, ignoreCase = true)
                || "t.host-b.example".equals(host, ignoreCase = true)
        val paths = uri.pathSegments
        var isValidDomain = false

        if (isAppHost) {
            if (paths.isNotEmptyCollection()
                && "suiCloudBookMemberInvite" == paths[0]
            ) {
                // 路径形式的成员邀请深链接
                isValidDomain = true
            }
        }
        if (isValidDomain && "suiCloudBookMemberInvite" == paths[0]) {
            handled = handleInviteProtocol(paths[0], "")
            if (handled) {
                // Clearing the data on mContext's intent keeps the same link from being handled
                // again.
                mContext.intent.data = null
            }
        } else {
            // 带加密 payload 参数的深链接
            val payload = uri.getQueryParameter("payload")
            if (isAppHost && !TextUtils.isEmpty(payload)) {
                val rs: String? = CipherUtils.decrypt(payload)
                if (!TextUtils.isEmpty(rs)) {
                    try {
                        val obj = JSONObject(rs)
                        val type = obj.getString("type")
                        val subPayload = obj.getString("payload")
                        handled = handleInviteProtocol(type, subPayload)
                        if (handled) {
                            mContext.intent.data = null
                        }
                    } catch (e: JSONException) {
                        LogHelper.logCaught("", "MyMoney", RouterLogger.TAG, e)
                    }
                }
            }
        }
        return handled
    }

    /** 首次创建页面时处理新手引导传入的待创建账本模板 */
    fun handleCreatedTemplates() {
        // This runs only while isFirstCreate is true and the intent carries "createingTemplates".
        // The extra is removed after reading, so the same templates are not created twice.
        val handled = viewModel.isFirstCreate
        if (!handled) return
        val intent = getIntent() ?: return
        val templates =
            intent.getParcelableArrayListExtra<TemplateVo>("createingTemplates")
                ?: return
        getIntent().removeExtra("createingTemplates")

        val cloudBooks: MutableList<TemplateVo> = ArrayList()
        val localBooks: MutableList<TemplateVo> = ArrayList()
        // Templates whose occasion is 9 go to createBooksFromTemplates. All others get a source
        // recorded in BookSourceRecorder and go to createSuiBookByTemplateVos.
        for (it in templates) {
            if (it.occasion == 9) {
                cloudBooks.add(it)
            } else {
                BookSourceRecorder.putSource(it, "新手引导")
                localBooks.add(it)
            }
        }

        // The ids are joined with no separator, so ids "a" and "b" are logged as "ab".
        EventTracker6.logViewWithExtra(
            "账本自动创建_开始创建_神象云",
            cloudBooks.map { vo -> vo.bookId }.joinToString("")
        )
        EventTracker6.logViewWithExtra(
            "账本自动创建_开始创建_随手记",
            localBooks.map { vo -> vo.bookId }.joinToString("")
        )
        viewModel.createSuiBookByTemplateVos(localBooks)
        viewModel.createBooksFromTemplates(cloudBooks)
    }

    // 创建账本的弹窗
    private fun createBookDialog(): BottomSheetDialog {
        // Builds a new sheet on each call and overwrites templateRecyclerView and createBookTipTv,
        // so those fields always point at the latest sheet. The dismiss listener logs on every
        // dismissal, including the close and "more" buttons.
        val bottomSheetDialog = BottomSheetDialog(mContext)
        val contentView = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_home_create_book, null)
        bottomSheetDialog.apply {
            setOwnerActivity(mContext)
            setCanceledOnTouchOutside(true)
            setContentView(contentView)
            // The background is set on the parent that setContentView attached the content to,
            // which is why this line comes after that call.
            val parent: ViewGroup? = contentView.getParent() as ViewGroup
            parent?.setBackgroundResource(R.drawable.home_main_dialog_bg)

            // 关闭弹窗
            val closeIv = contentView.findViewById<ImageView>(R.id.iv_close)
            closeIv.setOnClickListener {
                dismiss()
            }

            // 更多账本
            val btnCreateMore = contentView.findViewById<LinearLayout>(R.id.btn_create_more)
            // "More" dismisses the sheet and switches to the template tab at position 2.
            btnCreateMore.setOnClickListener {
                dismiss()
                binding.viewViewPager.setCurrentItem(2, false)
                EventTracker6.logClickOperation("快速添加账本浮层_更多账本")
            }
            createBookTipTv = contentView.findViewById<TextView>(R.id.create_book_dialog_tip_tv)

            //推荐列表
            templateRecyclerView = contentView.findViewById<RecyclerView>(R.id.rv_template)
            templateRecyclerView?.layoutManager = GridLayoutManager(mContext, 2)
            templateRecyclerView?.adapter = templateAdapter
            this.setOnDismissListener {
                EventTracker6.logClickOperation("快速添加账本浮层_关闭浮层")
            }

        }
        return bottomSheetDialog
    }

    /** 初始化视图 */
    fun initViews() {
        // The community tab starts hidden and bannerText starts null, so only a URL from
        // CommunityUrlProvider turns them on.
        binding.llCommunity.visibility = View.GONE
        bannerText = null
        val communityUrl = CommunityUrlProvider.getCommunityUrl()
        if (communityUrl != null) {
            binding.llCommunity.visibility = View.VISIBLE
            bannerText = communityUrl
        }
        // progressDialog must exist before checkLoadingState, which may show it.
        progressDialog = ProgressDialog2(mContext)
        progressDialog.setMessage("创建中...")
        progressDialog.setCancelable(false)
        // 处理一下新手引导的中间状态
        checkLoadingState()
        val vp = binding.viewViewPager
        // With five pages, a limit of 4 keeps every created page alive, and disabling user input
        // means pages change only through the tabs or code.
        vp.offscreenPageLimit = 4
        vp.isUserInputEnabled = false
        vp.adapter = HomeFragmentAdapter(this, bannerText ?: "")
        // The callback is registered before selectPageFromIntent, so a page change from the intent
        // also updates the tab bar.
        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }
        })
        selectPageFromIntent(intent)
    }

    /**
     * Runs the init steps one after another on the io scheduler. A throw in one step ends the
     * callable there, and the error lambda does nothing with it.
     */
    @SuppressLint("CheckResult")
    fun doOtherInitTask() {
        Observable.fromCallable {
            val cache = RxCacheHelper()
            val viewEvent = cache.getList(
                "key_privacy_dialog_view",
                String::class.java
            )
            val clickEvent = cache.getList(
                "key_privacy_dialog_click",
                String::class.java
            )
            if (viewEvent.isNotEmptyCollection()) {

                // Cached privacy-dialog events are replayed to EventTracker6, and each cache key
                // is removed only after its replay.
                for (e in viewEvent!!) {
                    EventTracker6.logView(e)
                }

                cache.remove("key_privacy_dialog_view")
            }
            if (clickEvent.isNotEmptyCollection()) {
                for (e in clickEvent!!) {
                    EventTracker6.logClickEvent(e)
                }
                cache.remove("key_privacy_dialog_click")
            }
            if (mContext != null) {
                // setPackage limits the broadcast to receivers in this app's own package.
                val bootCompleted = Intent("com.beltezo.ui.action.APP_BOOT_COMPLETED")
                bootCompleted.setPackage(BaseApplication.application.packageName)
                mContext.sendBroadcast(bootCompleted)
            }
            MyMoneyPushManager.getInstance().register(BaseApplication.application)
            if (mContext != null) {
                PushSyncManager.getInstance().syncOnLaunch(BaseApplication.application)
            }
            UploadManager.uploadIfAllowed(true)
            // 再次检测游客账号同步状态
            GuestAccountLoginHelper.syncGuestAccountState()
        }.subscribeOn(
            RxSchedulers.io()
        ).observeOn(SchedulerProvider.getMainScheduler()).subscribe(
            { },
            { }
        )

        lifecycleScope.launch {
        }
        // 初始化一键登录SDK
        OneClickLoginHelper.observeQuickLoginAvailable()
            .timeout(3L, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ }, { })
        // The quick-login availability check above times out after 3 s into its empty error
        // handler; preVerify is then called directly.
        OneClickLoginHelper.preVerify()
    }

    companion object {

        /**
         * The fragmentType extra is read back by selectPageFromIntent to choose the initial page.
         */
        fun start(context: Context, fragmentType: Int) {
            val intent = Intent(context, HomeActivity::class.java)
            intent.putExtra("fragmentType", fragmentType)
            context.startActivity(intent)
        }

        // Accessors for the home pieces (TemplateListCollector, the template add callbacks, MenuClickHandler, emitCount).
        internal fun getHomeVmOf(activity: HomeActivity) = activity.viewModel
        /**
         * These internal accessors expose private members only to code in the same module.
         */
        internal fun getForumDetailVmOf(activity: HomeActivity) = activity.forumDetailVm
        internal fun getActivityContext(activity: HomeActivity) = activity.mContext
        internal fun getTemplateAdapterOf(activity: HomeActivity) = activity.templateAdapter
        internal fun getTemplateRecycler(activity: HomeActivity) = activity.templateRecyclerView
        internal fun getBottomSheetDialog(activity: HomeActivity) = activity.bottomSheetDialog
        /**
         * Lets a helper store the sheet it showed, so onPause can dismiss it.
         */
        internal fun setBottomSheetDialog(activity: HomeActivity, dialog: BottomSheetDialog?) {
            activity.bottomSheetDialog = dialog
        }
        /**
         * Builds a new sheet on each call, so callers keep it through setBottomSheetDialog rather
         * than calling this again.
         */
        internal fun getCreateBookDialog(activity: HomeActivity) = activity.createBookDialog()
        internal fun buildBookMarketJsonOf(activity: HomeActivity, list: List<TransTemplateInfo>) =
            activity.buildBookMarketIdJson(list)
        internal fun getTabTitle(activity: HomeActivity) = activity.getCurrentPageName()
    }
}
