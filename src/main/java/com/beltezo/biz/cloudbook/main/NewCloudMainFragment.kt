/*
 * Hosts the cloud account-book home screen and picks its child fragment: CulHomeFragment when the
 * current book has templates enabled, otherwise CloudMainFragment. It wires CULVM (config loading,
 * app-update checks, loading and error state) and NewCloudMainVm (book status, notifications,
 * lucky draw, arrears), and reacts to bus events to refresh them. A single tips bar is rebuilt
 * from several sources, one winner chosen by priority, and pushed to whichever child is showing.
 * Arrears dialogs depend on flags set in order: billStatus arriving marks storeReady, and
 * mustUpdate plus bookLoaded make the arrears check run at most once.
 */
package com.beltezo.biz.cloudbook.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseObserverFragment
import com.beltezo.biz.cloudbook.main.clouddialog.DemoAccBookActivity
import com.beltezo.biz.main.cul.CULVM
import com.beltezo.biz.main.v12.MainActivityV12
import com.beltezo.cloud.cul.CULNetworker
import com.beltezo.cloud.cul.CheckUpdateApi
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.ui.arrears.CloudMainArrearsDialog
import com.beltezo.cloud.ui.share.luckydraw.LuckyDrawDialogFragment
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.data.kv.AppKv
import com.beltezo.helper.ActivityNavHelper
import com.ixterio.cometengine.R as CometEngineR
import com.ixterio.cometengine.parser.node.card.CardNoticeState as FoldCardData
import com.ixterio.cometengine.ui.activity.CulHomeFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AccountManager
import com.zenlanix.tlog.TLog as AppLog
import unnamed.TextContentDialog as AppUpdateDialog
import unnamed.UpdateDialogManager as AppUpdateHelper
import unnamed.BookManager
import unnamed.CloudAccountBook as CloudBook
import unnamed.CollectionUtils
import unnamed.DateUtil as DateUtils
import unnamed.DemoBookManager
import com.ixterio.event.EventObserver
import unnamed.GuestUserHelper
import unnamed.NetworkUtils
import unnamed.StatusBarUtils
import com.ixterio.ui.dialog.SuiProgressDialog
import unnamed.SummaryCoverPictureData as SummaryData
import unnamed.CustomerServiceHelper
import unnamed.AccountBookManager
import com.ixterio.compose.components.EmptyDataPlaceHolderScreen
import com.ixterio.cometengine.core.cache.CulCacheRepository
import unnamed.ToastUtils

/**
 * Permission lint is suppressed for the whole fragment; network availability is queried in
 * checkTipsContainerUpdate.
 */
@SuppressLint("MissingPermission")
class NewCloudMainFragment : BaseObserverFragment() {

    /**
     * Compose host for the full-screen error placeholder; while it is visible the child container
     * is made INVISIBLE, so the two are toggled as a pair.
     */
    private val mEmptyCv: ComposeView by lazy { findView(R.id.empty_error_cv) as ComposeView }
    internal val culViewModel: CULVM by ViewModelUtil.createViewModel(this, CULVM::class)
    internal val cloudMainVm: NewCloudMainVm by ViewModelUtil.createViewModel(this, NewCloudMainVm::class)
    private val updateHelper = AppUpdateHelper()

    private var updateDialog: AppUpdateDialog? = null
    private var mustUpdate: Boolean = false
    /**
     * Becomes true only from the CUL fragment's load-success callback; while false, empty configs
     * show the failure view and loadConfig is retried after update checks.
     */
    private var hasLoaded: Boolean = false
    /**
     * Set by onReadyChanged once billStatus emits; the arrears tips entry and showUpdateDialog
     * only act after this.
     */
    private var storeReady: Boolean = false
    /**
     * Guards showArrearsOrRefresh so the automatic arrears check runs at most once per fragment
     * instance.
     */
    private var bookLoaded: Boolean = false
    private var forceRefresh: Boolean = true // 强制刷新配置
    private var canShowArrears: Boolean = true
    private var loadingDialog: SuiProgressDialog? = null
    private var currentFragment: Fragment? = null
    private var hasCachedTrans: Boolean = false // 上次是否获取到缓存交易数据
    private var paused: Boolean = false
    private var fromMiddleButton: Boolean = false // 是否从账本首页中部按钮进入的展示逾期或者欠款
    private var pendingCul: Boolean = false

    /**
     * Tag of the tips entry currently shown; an identical tag skips the view update, an empty tag
     * means the bar is hidden.
     */
    private var lastTipsTag: String = ""
    /**
     * Holds the latest fold-card collector so a newer notice cancels the previous one instead of
     * both re-applying on resume.
     */
    private var foldCardJob: Job? = null

    /**
     * The delayed message 1 is posted by the loading observer in initCulVm after 1000 ms; setting
     * the text here makes onLoadingChanged open the progress dialog.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        when (msg?.what) {
            1 -> culViewModel.messageLiveData.value = "正在加载..."
        }
    }

    /**
     * Only these event keys reach onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "culCheckUpdate",
            "updateSuite",
            "biz_trans_add",
            "trans_upload_finish",
            "reload_cul_main_ui",
            "loginMymoneyAccountSuccess",
            "phoneBind",
            "phoneUnbind",
            "networkAvailable",
            "networkUnAvailable",
            "trans_upload_start",
            "cover_picture_home_replace",
        )
    }

    /**
     * Child fragment must be chosen before subscribeUI, since several observers act on
     * currentFragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        switchFragment()
        subscribeUI()
    }

    /**
     * Request code 1 refreshes the current book after the launched screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                cloudMainVm.updateCurAccountBook()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cloudMainVm.queryCurBookLuckyDrawResult()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_cloud_main_new, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        updateDialog?.let { dialog ->
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Reloads config only when coming back from a pause, with the CUL child shown, and with the
     * host activity matching demo mode; on a mismatch paused stays true so the next resume tries
     * again.
     */
    override fun onResume() {
        super.onResume()
        if (paused && isCulFragmentShown()) {
            if (!AppKv.isDemoAccBookMode && requireActivity() is MainActivityV12 || AppKv.isDemoAccBookMode && requireActivity() is DemoAccBookActivity) {
                culViewModel.loadConfig(!forceRefresh)
                paused = false
            }
        }
        // Demo mode left on while hosted outside DemoAccBookActivity means the demo screen was
        // exited, so the previous book is restored and demo mode cleared.
        if (AppKv.isDemoAccBookMode && requireActivity() !is DemoAccBookActivity) {
            // 离开演示账本时切回之前的账本
            if (DemoBookManager.getPreviousBook() != null && AccountBookManager.getInstance().getCurrentBook() != DemoBookManager.getPreviousBook()) {
                // The restoring flag is raised only around switchSuite and cleared on both
                // branches, so it never stays set.
                DemoBookManager.setRestoring(true)
                AccountBookManager.getInstance().switchSuite(DemoBookManager.getPreviousBook(), false)
                DemoBookManager.setRestoring(false)
            } else {
                DemoBookManager.setRestoring(false)
            }
            DemoBookManager.setPreviousBook(null)
            AppKv.isDemoAccBookMode = false
        }
        cloudMainVm.updateCurAccountBook()

        // Both notification queries wait 800 ms after resume; their results flow into
        // topNotification and topNotificationState, which trigger checkTipsContainerUpdate.
        themeHelper.postDelayed({
            cloudMainVm.loadTopNotificationByVIS()
            cloudMainVm.loadTopNotificationConfigByNewApi()
        }, 800L)
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Events are dropped while in demo mode outside the demo activity, matching the onResume
     * check.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        if (AppKv.isDemoAccBookMode && activity !is DemoAccBookActivity) {
            return
        }
        // launchWhenCreated defers the handling until the fragment is at least CREATED.
        lifecycleScope.launchWhenCreated {
            when (event) {
                "culCheckUpdate", "updateSuite", "reload_cul_main_ui", "cover_picture_home_replace" -> {
                    // forceRefresh is set before the call, so loadConfig receives false here.
                    forceRefresh = true
                    culViewModel.loadConfig(!forceRefresh)
                }
                "loginMymoneyAccountSuccess", "phoneBind", "phoneUnbind" -> {
                    cloudMainVm.updateCurAccountBook()
                    checkTipsContainerUpdate()
                }
                "biz_trans_add", "trans_upload_start", "trans_upload_finish",
                "networkAvailable", "networkUnAvailable" -> checkTipsContainerUpdate()
            }
        }
    }

    /**
     * The report runs only once the fragment is resumed; isNetworkOff is passed straight to
     * ReportLoadFailedTask.
     */
    private fun reportLoadFailed(isNetworkOff: Boolean) {
        lifecycleScope.launchWhenResumed {
            ReportLoadFailedTask(isNetworkOff).run()
        }
    }

    /**
     * A book not in arrears goes to the role-paid query, whose result opens the arrears dialog
     * through the rolePaidInfo observer. For an arrears book, an automatic call (isNoticeJump
     * false) is throttled to once per 24 hours via the stored timestamp; e.g. a dialog shown 3
     * hours ago leads to a bill-status query instead. A tap from the tips bar bypasses the
     * throttle and leaves the timestamp untouched.
     */
    internal fun showArrearsOrRefresh(book: CloudBook, isNoticeJump: Boolean = false) {
        // Stored so the rolePaidInfo observer can pick the matching source label later.
        fromMiddleButton = isNoticeJump
        if (!book.isArrears) {
            cloudMainVm.queryCurBookRolePaidInfo()
            return
        }
        if (!isNoticeJump) {
            val currentTimeMillis = System.currentTimeMillis()
            // 86400000 ms is 24 hours.
            if (currentTimeMillis - AccountBookKv.getDefault().lastShowArrearsDialogTimeInMills < 86400000L) {
                cloudMainVm.queryCloudCurrentBookBillStatus()
                return
            }
            AccountBookKv.getDefault().lastShowArrearsDialogTimeInMills = currentTimeMillis
        }
        // The source string tells the arrears dialog whether it was opened from the tips bar or
        // automatically.
        val source = if (isNoticeJump) "账本首页_中部按钮_通知栏" else "账本首页"
        // 展示欠款
        CloudMainArrearsDialog.start(mContext, false, source)
    }

    /**
     * Acts only when the placeholder is GONE; INVISIBLE keeps the child container's layout while
     * hiding it.
     */
    fun showAbnormalView() {
        if (mEmptyCv.visibility == View.GONE) {
            mEmptyCv.visibility = View.VISIBLE
            findView(R.id.cloud_main_fragment_container).visibility = View.INVISIBLE
        }
    }

    /**
     * The refresh button calls loadConfig with the same inverted forceRefresh used elsewhere; back
     * delegates to the activity.
     */
    fun showLoadFailedView(title: String, desc: String, @DrawableRes imgId: Int) {
        mEmptyCv.setContent {
            EmptyDataPlaceHolderScreen(
                iconRes = imgId,
                tipTitle = title,
                tipDesc = desc,
                actionText = "刷新",
                actionClick = { culViewModel.loadConfig(!forceRefresh) },
                onBack = { requireActivity().onBackPressed() }
            )
        }
        // Top padding of the status bar height keeps the placeholder content below the status bar.
        mEmptyCv.setPadding(0, StatusBarUtils.getStatusBarHeight(mContext), 0, 0)
        showAbnormalView()
    }

    /**
     * Skips the initial bill-status query when the activity was opened with redirect_main;
     * billStatus then only arrives from later queries.
     */
    private fun subscribeUI() {
        if (!requireActivity().intent.getBooleanExtra("redirect_main", false)) {
            cloudMainVm.queryCloudCurrentBookBillStatus()
        }

        // Every change of the store's current book goes through onStoreBookUpdated, which may swap
        // the child fragment.
        StoreManager.getCurrentBookLiveData().observe(viewLifecycleOwner) { book ->
            onStoreBookUpdated(book)
        }
        cloudMainVm.topNotification.observe(viewLifecycleOwner) {
            checkTipsContainerUpdate()
        }
        // Re-evaluates the tips bar on every resume, so network or upload changes made while away
        // are picked up.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                checkTipsContainerUpdate()
            }
        }
        // Any bill-status emission, whatever its value, marks the store as ready.
        cloudMainVm.billStatus.observe(viewLifecycleOwner) { _ ->
            onReadyChanged(true)
        }
        // Default-page navigation happens only inside MainActivityV12.
        if (requireActivity().intent.getBooleanExtra("extra_key_cloud_default_open_page_is_enable", false)) {
            runOnMainActivity {
                NavigateDefaultPageAction(this).invoke(it)
            }
        }
        // Inactive results are ignored; with the notice on and no click recorded today, the
        // lucky-draw dialog is shown instead of a tips entry.
        cloudMainVm.luckyDrawResult.observe(viewLifecycleOwner) { next ->
            if (!next.isActive()) {
                return@observe
            }
            if (next.isNoticeOn() && !isExpireTimeValid()) {
                val notice = next.noticeRespVo ?: return@observe
                // An existing LuckyDrawDialogFragment in the activity prevents a duplicate dialog.
                if (activity?.supportFragmentManager?.fragments?.firstOrNull { it is LuckyDrawDialogFragment } != null) {
                    return@observe
                }
                LuckyDrawDialogFragment.show(requireActivity(), notice)
                return@observe
            }
            // A non-empty draw result can become a tips entry via luckyDrawTask.
            if (next.drawResultText.isNotEmpty()) {
                checkTipsContainerUpdate()
            }
        }
        // Opens the arrears dialog in its paid-role mode only when paidRoles is non-empty; the
        // source label follows the last showArrearsOrRefresh call.
        cloudMainVm.rolePaidInfo.observe(viewLifecycleOwner) { overdue ->
            if (CollectionUtils.isNotEmpty(overdue.paidRoles)) {
                val source = if (fromMiddleButton) {
                    "账本首页_中部按钮_通知栏"
                } else {
                    "账本首页"
                }
                CloudMainArrearsDialog.start(mContext, true, source)
            }
        }
    }

    /**
     * Each candidate tip has a condition and a task that fills the shared local vars; only the
     * task of the lowest-numbered true condition runs, so the vars end up describing one entry. If
     * none is true, tipsText stays empty and the bar is hidden.
     */
    private fun checkTipsContainerUpdate() {
        if (this.activity == null) {
            return
        }
        var tipsText = ""
        var actionText = ""
        var leftImageSize = 24.dp
        var leftImageAction: (() -> Unit)? = null
        var action: (() -> Unit)? = null
        val isCulFragmentShow = isCulFragmentShown()
        var leftImageData: Any? = null
        var rightImageData: Any? = CometEngineR.drawable.ic_right_arrow
        var prevMessageUniqueTag = ""

        val currentBook = StoreManager.getCurrentBook()
        // No current book, or no cache, becomes an empty list, so hasCacheTrans is false.
        val cacheTrans = (if (currentBook != null) TransCacheManager.getCachedTrans(currentBook.bookId) else null) ?: emptyList()
        val hasCacheTrans = CollectionUtils.isNotEmpty(cacheTrans)
        if (!hasCacheTrans) {
            hasCachedTrans = false
        }
        // The count is part of the tag, so going from 2 to 3 cached entries yields a new tag and
        // refreshes the bar.
        val cacheTransTask = {
            hasCachedTrans = true
            tipsText = "有${cacheTrans.size}笔流水待上传"
            actionText = ""
            action = null
            prevMessageUniqueTag = "CACHE_TRANS[${cacheTrans.size}]"
        }

        val isNetworkOff = !NetworkUtils.isAvailable(requireActivity())
        val networkTask = {
            tipsText = "网络未连接，请检查网络设置"
            rightImageData = null
            leftImageData = null
            prevMessageUniqueTag = "NETWORK_OFF"
        }

        // Demo mode suppresses the bind-phone and guest tips even for logged-in or guest users.
        val needBindPhone = AccountManager.isLoggedIn() && !AppKv.isDemoAccBookMode && TextUtils.isEmpty(AccountManager.getPhone())
        val bindPhoneTask = {
            tipsText = "绑定手机号，保障账号安全"
            actionText = if (isCulFragmentShow) "去绑定" else ""
            action = { startActivity(ActivityNavHelper.buildBindPhoneIntent(mContext)) }
            prevMessageUniqueTag = "BIND_PHONE"
        }

        val notification = cloudMainVm.topNotification.value
        val hasNotification = notification != null
        val notificationTask = {
            if (notification != null) {
                tipsText = notification.message
                leftImageData = null
                leftImageSize = 0.dp
                leftImageAction = null
                rightImageData = CometEngineR.drawable.ic_right_arrow
                actionText = ""
                action = { CustomerServiceHelper.openUrl(mContext, notification.visConfigBean.gotoUrl) }
                prevMessageUniqueTag = "NOTIFICATION[${notification.visConfigBean.planId}]"
            }
        }

        val luckyDraw = cloudMainVm.luckyDrawResult.value
        // Lucky-draw tip shows only when active, non-empty text and no click recorded today, the
        // inverse of the dialog case in the observer.
        val showLuckyDraw = luckyDraw != null && luckyDraw.isActive() && luckyDraw.drawResultText.isNotEmpty() && !isExpireTimeValid()
        val luckyDrawSource = "账本首页_通知栏"
        val luckyDrawTask = {
            if (luckyDraw != null) {
                tipsText = luckyDraw.drawResultText
                leftImageData = null
                leftImageSize = 0.dp
                leftImageAction = null
                rightImageData = CometEngineR.drawable.ic_right_arrow
                actionText = ""
                action = { CustomerServiceHelper.openUrl(mContext, luckyDraw.noticeJumpUrl) }
                prevMessageUniqueTag = "LUCKY_DRAW[${luckyDraw.drawResultText}]"
            }
        }

        val isGuestUser = GuestUserHelper.isGuestUser() && !AppKv.isDemoAccBookMode
        val guestUserTask = {
            tipsText = "当前为游客账号，登录后可同步数据"
            actionText = if (isCulFragmentShow) "去登录" else ""
            action = { ActivityNavHelper.openLogin(mContext) }
            prevMessageUniqueTag = "GUEST_USER"
        }

        // Arrears tip waits for storeReady so it does not appear before the bill status has been
        // fetched.
        val showArrearsNotice = if (storeReady) {
            val book = StoreManager.getCurrentBook()
            book != null && book.isArrears
        } else {
            false
        }
        val arrearsNoticeTask = {
            tipsText = "账本已欠费"
            actionText = "查看"
            action = { StoreManager.getCurrentBook()?.let { showArrearsOrRefresh(it, true) } }
            prevMessageUniqueTag = "ARREARS_NOTICE"
        }

        val hasNewNotification = cloudMainVm.topNotificationState.value != null
        // Missing state gives Int.MAX_VALUE, but that entry is filtered out anyway. The list
        // filters by condition and minByOrNull keeps the first lowest priority: with cache trans
        // (1) and network off (2) both true the cache tip wins; arrears (5) beats bind-phone and
        // guest (6) despite being listed after them; bind-phone wins a tie with guest because it
        // comes first; a new notice with priority 0 beats all.
        val newNotificationPriority = cloudMainVm.topNotificationState.value?.priority ?: Int.MAX_VALUE
        val newNotificationTask = {
            cloudMainVm.topNotificationState.value?.let { notice ->
                tipsText = notice.content
                // A blank or null action URL drops the right arrow and leaves no action; otherwise
                // the notice's action text opens the URL.
                notice.actionUrl?.takeIf { !it.isBlank() }?.let { url ->
                    actionText = notice.actionText ?: ""
                    action = { CustomerServiceHelper.openUrl(mContext, url) }
                } ?: run {
                    rightImageData = null
                }
                // Closable notices get a 12 dp close icon on the left that calls
                // closeNewApiNotificationMessage.
                if (notice.isClosable) {
                    leftImageData = com.pritaro.ui.R.drawable.assist_orange_close
                    leftImageSize = 12.dp
                    leftImageAction = { cloudMainVm.closeNewApiNotificationMessage() }
                } else {
                    leftImageData = null
                    leftImageSize = 0.dp
                }
                prevMessageUniqueTag = "NEW_NOTIFICATION[${notice.id}]"
            }
        }

        // 优先级数值越小越优先展示
        listOf(
            Triple(1, hasCacheTrans, cacheTransTask),
            Triple(2, isNetworkOff, networkTask),
            Triple(3, showLuckyDraw, luckyDrawTask),
            Triple(4, hasNotification, notificationTask),
            Triple(6, needBindPhone, bindPhoneTask),
            Triple(6, isGuestUser, guestUserTask),
            Triple(5, showArrearsNotice, arrearsNoticeTask),
            Triple(newNotificationPriority, hasNewNotification, newNotificationTask)
        ).filter { it.second }
            .minByOrNull { it.first }
            ?.third
            ?.invoke()

        synchronized(lastTipsTag) {
            if (tipsText.isNotEmpty()) {
                // Same tag as last time skips the redraw, so repeated checks from the many
                // observers do not rebuild the bar.
                if (prevMessageUniqueTag != lastTipsTag) {
                    lastTipsTag = prevMessageUniqueTag
                    updateTipsContainerView(
                        tipsText,
                        actionText,
                        leftImageData,
                        leftImageSize,
                        leftImageAction,
                        rightImageData,
                        action
                    )
                }
            } else {
                lastTipsTag = ""
                hideTipsContainerView()
            }
        }
    }

    /**
     * With mustUpdate set and a current book, the first ready signal triggers the automatic
     * arrears check; bookLoaded prevents a repeat.
     */
    private fun onReadyChanged(isReady: Boolean) {
        storeReady = isReady
        checkTipsContainerUpdate()

        if (isReady && mustUpdate) {
            val currentBook = StoreManager.getCurrentBook()
            if (currentBook != null && !bookLoaded) {
                bookLoaded = true
                showArrearsOrRefresh(currentBook)
            }
        }
    }

    /**
     * Ignored in demo mode and for null books. A non-arrears book refreshes the account book, an
     * arrears book re-queries bill status.
     */
    private fun onStoreBookUpdated(book: CloudBook?) {
        if (AppKv.isDemoAccBookMode) return
        if (book == null) return
        AppLog.d("NewCloudMainFragment", "Receive update curBook")
        if (!book.isArrears) {
            cloudMainVm.updateCurAccountBook()
        } else {
            cloudMainVm.queryCloudCurrentBookBillStatus()
        }
        // Upgrades the old child to CulHomeFragment once the book has templates enabled; there is
        // no path back here.
        if (currentFragment is CloudMainFragment && book.isTemplateEnabled) {
            switchFragment()
        }
        // Name change is forwarded only when the CUL child is showing.
        runOnCulFragment { it.switchBook(book.bookName) }
    }

    fun updateSummaryData(summary: SummaryData) {
        runOnCulFragment(ShowSummaryAction(summary, this))
    }

    private fun updateTipsContainerView(
        tipsText: String,
        actionText: String,
        leftImageData: Any?,
        leftImageSize: Dp,
        leftImageAction: (() -> Unit)?,
        rightImageData: Any?,
        action: (() -> Unit)?
    ) {
        // CulHomeFragment gets the tip as a fold card carrying icons and close action;
        // CloudMainFragment only receives text and action. Any other child gets nothing.
        val fragment = currentFragment
        if (fragment is CulHomeFragment) {
            val foldData = FoldCardData.CardNoticeMessage(
                message = tipsText,
                icon = leftImageData,
                iconSize = leftImageSize,
                onDismiss = leftImageAction,
                actionIcon = rightImageData,
                actionText = actionText,
                onAction = { action?.invoke() }
            )
            // The float view offset follows the bar: true when shown, false in
            // hideTipsContainerView.
            updateFoldCardForLoginState(foldData)
            runOnMainActivity { it.setFloatViewTopMargin(true) }
        } else if (fragment is CloudMainFragment) {
            fragment.updateTipsContainerView(tipsText, action)
            runOnMainActivity { it.setFloatViewTopMargin(true) }
        }
    }

    /**
     * Cancelling first leaves one collector, which re-applies the latest card each time the
     * fragment is resumed.
     */
    private fun updateFoldCardForLoginState(foldData: FoldCardData) {
        foldCardJob?.cancel()
        foldCardJob = lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                runOnCulFragment { it.updateFoldCard(foldData) }
            }
        }
    }

    /**
     * Hiding sends EmptyCardNotice to the CUL child rather than removing the card.
     */
    internal fun hideTipsContainerView() {
        val fragment = currentFragment
        if (fragment is CulHomeFragment) {
            updateFoldCardForLoginState(FoldCardData.EmptyCardNotice)
            runOnMainActivity { it.setFloatViewTopMargin(false) }
        } else if (fragment is CloudMainFragment) {
            fragment.hideTipContainer()
            runOnMainActivity { it.setFloatViewTopMargin(false) }
        }
    }

    /**
     * Registers every CULVM observer; called from switchFragment only on the template branch, so
     * the plain CloudMainFragment path never observes these.
     */
    private fun initCulVm() {
        culViewModel.configData.observe(viewLifecycleOwner) { config ->
            onCulConfigLoaded(config)
        }
        culViewModel.errorMessage.observe(viewLifecycleOwner) { errorMessage ->
            onCulErrorMessage(errorMessage)
        }
        culViewModel.errorLiveData.observe(viewLifecycleOwner) { msg ->
            onCulDialogDismiss(msg)
        }
        culViewModel.updateResult.observe(viewLifecycleOwner) { response ->
            onUpdateCheckResult(response)
        }
        culViewModel.updateFailed.observe(viewLifecycleOwner) { flag ->
            onFinishRequested(flag)
        }
        culViewModel.messageLiveData.observe(viewLifecycleOwner) { message ->
            onLoadingChanged(message)
        }
        // Loading that ends within 1000 ms cancels the pending message and clears the text, so no
        // dialog flashes; after the first successful load no loading dialog is scheduled.
        culViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            themeHelper.removeMessages(1)
            if (isLoading && !hasLoaded) {
                val msg = themeHelper.obtainMessage()
                msg.what = 1
                themeHelper.sendMessageDelayed(msg, 1000L)
            } else {
                culViewModel.messageLiveData.value = ""
            }
        }
        // Only a true value shows the no-network placeholder; false leaves the current view as it
        // is.
        culViewModel.networkUnavailable.observe(viewLifecycleOwner) { isNetworkOff ->
            if (isNetworkOff) {
                val title = "无网络"
                val desc = "请检查网络设置并再次刷新"
                val imgId = CometEngineR.drawable.ic_no_network
                showLoadFailedView(title, desc, imgId)
            }
        }

        // Summary pictures are collected while STARTED and forwarded to the CUL child through
        // ShowSummaryAction.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                cloudMainVm.summaryPictureState.collect { updateSummaryData(it) }
            }
        }
        // A config-change event evicts the cached home config for the current book; no book gives
        // an empty book id in the key.
        EventObserver.observe(this, arrayOf("cloud_main_config_changed")) { _, _ ->
            CulCacheRepository.remove(CulCacheRepository.buildCacheKey(StoreManager.getCurrentBook()?.bookId ?: "", CulCacheRepository.HomeConfigName.name))
        }
    }

    /**
     * Non-empty JSON clears the error view and hands the config to the CUL child with listeners
     * attached; empty JSON shows the failure view only before the first success, so a later empty
     * config keeps the loaded page.
     */
    private fun onCulConfigLoaded(json: String?) {
        if (!TextUtils.isEmpty(json)) {
            CloudBookConfigManager.notifyPreloadBook()
            hideLoadFailedView()
            // Listeners and loadConfig apply only to a CulHomeFragment child; otherwise the config
            // is dropped after hiding the error view.
            val fragment = currentFragment as? CulHomeFragment ?: return
            if (!AppKv.isDemoAccBookMode) {
                fragment.setOnTipsClickListener { checkTipsContainerUpdate() }
            }
            fragment.setOnLoadSuccessListener {
                hasLoaded = true
                forceRefresh = false
                // The loaded home shows the amounts' eye icon; its tips show once.
                if (!childFragmentManager.isStateSaved) EyeTipsDialog.showIfNeeded(childFragmentManager)
            }
            fragment.setOnRefreshListener { cloudMainVm.updateCurAccountBook() }
            fragment.setOnLoadFailedListener { reportLoadFailed(false) }
            // json is non-empty on this branch, so the !! cannot throw.
            fragment.loadConfig(json!!, forceRefresh)
        } else if (!hasLoaded) {
            // Reported with isNetworkOff true for an empty config, while a CUL load failure
            // reports false.
            reportLoadFailed(true)
            // Resets the networker before the retry button calls loadConfig again.
            CULNetworker.isCulCached()
            val title = "加载配置失败"
            val desc = "请稍后重试"
            val imgId = CometEngineR.drawable.ic_no_data
            showLoadFailedView(title, desc, imgId)
            runOnDemoActivity { demoAccBookActivity ->
                demoAccBookActivity.hideProgressAfterError()
            }
        }
    }

    /**
     * Both error paths dismiss any open loading dialog and toast the message, differing only in
     * order.
     */
    private fun onCulErrorMessage(msg: String?) {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        ToastUtils.show(msg)
    }

    private fun onCulDialogDismiss(msg: String?) {
        ToastUtils.show(msg)
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * Empty or null text dismisses the dialog; any other text creates a new one, and its cancel
     * callback clears the text.
     */
    private fun onLoadingChanged(message: String?) {
        if (TextUtils.isEmpty(message)) {
            if (loadingDialog?.isShowing == true) {
                loadingDialog?.dismiss()
            }
        } else {
            loadingDialog = SuiProgressDialog.createDialogFull(mContext, null, message, true, false) {
                culViewModel.messageLiveData.value = ""
            }
        }
    }

    /**
     * A null response skips the dialog and goes to checkUpdateAndRefresh. A shown dialog clears
     * mustUpdate and the error views, yet a response marked mustUpdate still sets it back to true
     * and runs showUpdateDialog.
     */
    private fun onUpdateCheckResult(response: CheckUpdateApi.CheckUpdateResp?) {
        val helper = AppUpdateHelper()
        if (response != null) {
            if (helper.showUpdateDialogIfNeeded(requireActivity(), response)) {
                mustUpdate = false
                hideCulAbnormalView()
            }
            if (!response.mustUpdate) {
                checkUpdateAndRefresh()
            } else {
                mustUpdate = true
                showUpdateDialog()
            }
        } else {
            checkUpdateAndRefresh()
        }
    }

    /**
     * A true flag from updateFailed closes the host activity.
     */
    private fun onFinishRequested(flag: Boolean) {
        if (flag) {
            requireActivity().finish()
        }
    }

    /**
     * A missing current book closes the host activity. Template-enabled books get CulHomeFragment
     * and start either an app-update check, when stored update info exists, or a config load;
     * other books get CloudMainFragment with the bottom bar and mustUpdate true so the arrears
     * check runs when the store becomes ready.
     */
    private fun switchFragment() {
        val book = StoreManager.getCurrentBook()
        if (book == null) {
            this.activity?.finish()
            return
        }
        val currentFragment = this.currentFragment
        val useNewCloudFragment = book.isTemplateEnabled
        AppLog.d("NewCloudMainFragment", "switchFragment: $currentFragment, isSupportComponent:$useNewCloudFragment")

        val newFragment = if (book.isTemplateEnabled) {
            initCulVm()
            if (!TextUtils.isEmpty(AppKv.appCheckUpdateInfo)) {
                AppLog.d("NewCloudMainFragment", "Has got app update info")
                mustUpdate = false
                culViewModel.checkAppUpdate()
            } else {
                culViewModel.loadConfig(!forceRefresh)
            }
            // fitsSystemWindows is set only for the CUL layout, which also hides the bottom bar
            // and clears its margin.
            findView(R.id.cloud_main_fragment_container).fitsSystemWindows = true

            runOnMainActivity {
                it.hideBottomBar()
                it.clearBottomMargin()
            }
            cloudMainVm.querySummaryPicture()
            CulHomeFragment()
        } else {
            mustUpdate = true

            runOnMainActivity {
                it.showBottomBar()
            }

            CloudMainFragment()
        }

        // A commit that throws, such as after state is saved, is retried with
        // commitAllowingStateLoss.
        try {
            childFragmentManager.beginTransaction()
                .replace(R.id.cloud_main_fragment_container, newFragment)
                .commit()
        } catch (e: Exception) {
            childFragmentManager.beginTransaction()
                .replace(R.id.cloud_main_fragment_container, newFragment)
                .commitAllowingStateLoss()
        }
        // Updated after the transaction, so runOnCulFragment and the tips logic see the new child
        // from here on.
        this.currentFragment = newFragment
    }

    /**
     * Three cases by stored CUL version: neither above 2.5 nor below 1.0 loads data; above 2.5
     * shows updateHelper's dialog; below 1.0 sets mustUpdate and goes to showUpdateDialog. In
     * every case a config load follows until the first success.
     */
    private fun checkUpdateAndRefresh() {
        if (!AppUpdateHelper.isStoredCulAbove2_5() && !AppUpdateHelper.isStoredCulBelow1_0()) {
            mustUpdate = false
            runOnCulFragment { it.loadData() }
        } else if (AppUpdateHelper.isStoredCulAbove2_5()) {
            mustUpdate = false
            hideCulAbnormalView()
            updateHelper.showUpdateDialog(requireActivity())
        } else {
            mustUpdate = true
            showUpdateDialog()
        }

        if (!hasLoaded) {
            culViewModel.loadConfig(!forceRefresh)
        }
    }

    /**
     * Once the store is ready this runs the one-time arrears check; before that it only re-shows
     * updateDialog when one exists and is hidden.
     */
    private fun showUpdateDialog() {
        if (storeReady) {
            val currentBook = StoreManager.getCurrentBook()
            if (currentBook != null) {
                if (!bookLoaded) {
                    bookLoaded = true
                    showArrearsOrRefresh(currentBook)
                }
            }
        } else {
            if (updateDialog != null && updateDialog?.isShowing != true) {
                updateDialog?.show()
            }
        }
    }

    /**
     * Hides both the placeholder and the CUL child's own error view, then clears the tips bar.
     */
    private fun hideCulAbnormalView() {
        hideLoadFailedView()
        (currentFragment as CulHomeFragment).hideAbnormalView()
        hideTipsContainerView()
    }

    /**
     * Reverses showAbnormalView only when the placeholder is VISIBLE.
     */
    private fun hideLoadFailedView() {
        if (mEmptyCv.visibility == View.VISIBLE) {
            mEmptyCv.visibility = View.GONE
            findView(R.id.cloud_main_fragment_container).visibility = View.VISIBLE
        }
    }

    /**
     * Silently skips the block when the child is not CulHomeFragment, so callers need no type
     * check.
     */
    internal fun runOnCulFragment(block: (CulHomeFragment) -> Unit) {
        val fragment = currentFragment
        if (fragment is CulHomeFragment) {
            block(fragment)
        }
    }

    private fun runOnDemoActivity(block: (DemoAccBookActivity) -> Unit) {
        val activity = activity
        if (activity is DemoAccBookActivity) {
            block(activity)
        }
    }

    private fun runOnMainActivity(block: (MainActivityV12) -> Unit) {
        val activity = activity
        if (activity is MainActivityV12) {
            block(activity)
        }
    }

    private fun isCulFragmentShown(): Boolean {
        return currentFragment is CulHomeFragment
    }

    // 记录的时间是否为今天
    private fun isExpireTimeValid(): Boolean {
        // A missing or unparsable value becomes null, which returns false.
        val date = runCatching {
            DateUtils.parseDate(AccountBookKv.getDefault().bookHomeLuckyDrawClickDate, "yyyy-MM-dd HH:mm:ss")
        }.getOrNull()
        // Compares against the device's current day via DateUtils.isToday.
        return date != null && DateUtils.isToday(date.time)
    }

    companion object
}
