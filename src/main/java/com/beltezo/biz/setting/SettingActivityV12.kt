/*
 * Shows the settings screen for the current account book. It has a header with the editable book
 * name, then either a member strip (non-cloud books) or a balance panel (cloud books), above a
 * grid of function entries built from the view model's cell groups. onCreate builds the views,
 * subscribes to the view model's LiveData, wires the listeners and only then asks the view model
 * to load. Each observer writes either into header views or into grid items found by function id,
 * and then calls notifyAdapterChanged. Scrolling the grid collapses the header and moves the book
 * name toward the toolbar title. The edited name is written only in onBackPressed, after
 * validation, and demo-book mode blocks renaming, deposit, carry-over and the restricted grid
 * items.
 */
package com.beltezo.biz.setting

import unnamed.spToPx
import unnamed.dipToPx
import unnamed.dimensionToPx
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.setting.bean.FunctionConfigBean
import com.beltezo.biz.setting.common.sharecenter.AccountBookMemberActivityV12
import com.beltezo.biz.setting.common.sharecenter.UpgradeForShareCenterActivity
import com.beltezo.biz.setting.viewmodel.SettingViewModel
import com.beltezo.bizbook.staff.AddStaffActivity
import com.beltezo.bizbook.staff.StaffListActivity
import com.beltezo.book.preference.FunctionEntranceConfig
import com.beltezo.cloud.api.CloudApi.BananaConsumeInfo as BananaInfo
import com.beltezo.biz.setting.bean.FinanceHotLineBean
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.cloud.widget.BananarInfoLayout
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.data.kv.AppKv
import com.beltezo.databinding.ActivityV12SettingBinding
import com.beltezo.helper.BizBookHelper
import com.beltezo.retailbook.staff.RoleListActivity
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.LengthLimitEditText
import com.beltezo.widget.accounter.AccountBookMemberLayoutV12
import com.beltezo.widget.toolbar.SuiToolbar
import com.beltezo.widget.v12.CommonHeadRefreshHeader
import com.ixterio.ui.btn.SuiButton
import kotlinx.coroutines.launch
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.BaseApplication
import unnamed.BaseMenuItem
import unnamed.CapacitySharedStatus
import unnamed.OperationAnalytics as CloudEventReporter
import unnamed.CollectionUtils
import unnamed.ColorTween
import unnamed.DateUtil as DateUtils
import unnamed.EventTracker6
import unnamed.FinanceNoticeContent
import unnamed.GuideEntranceCache
import unnamed.IconCellItem
import unnamed.GridSectionHeader
import unnamed.StatusBarUtils
import unnamed.MemberListResult
import unnamed.BookInvitePromotion as MemberState
import unnamed.MmkvPrefs
import unnamed.NetworkUtils
import unnamed.PermissionGuideHelper
import unnamed.StringUtils as TextLengthUtils
import unnamed.ToastUtils
import unnamed.WidgetManager

/**
 * Hosts the settings screen; most fields are filled in initView and read by the LiveData handlers
 * and listeners, so initView must run before any of them.
 */
@StabilityInferred(parameters = 0)
class SettingActivityV12 : BaseToolBarActivity() {

    /**
     * Activity-scoped SettingViewModel; every LiveData observed in subscribeUi and every load call
     * in this class go through this instance.
     */
    private val viewModel: SettingViewModel by ViewModelUtil.activityViewModel(this, SettingViewModel::class)

    /**
     * Inflated in onCreate before anything else touches views; the grid, refresh layout and top
     * background all come from it.
     */
    private lateinit var binding: ActivityV12SettingBinding

    // Header views
    private lateinit var headerView: View
    /**
     * Name row in the header; its on-screen top drives the scroll distance in the scroll listener,
     * and it also takes focus away from the name field.
     */
    private lateinit var accountBookNameLayout: View
    /**
     * Editable book name, capped at 32 characters in initView; its text is only read and saved in
     * onBackPressed.
     */
    private lateinit var accountBookNameEt: LengthLimitEditText
    /**
     * Only inflated for non-cloud books, so it stays null on cloud books and every use goes
     * through the safe-call operator.
     */
    private var accountBookMemberLayout: AccountBookMemberLayoutV12? = null
    /**
     * Pencil icon shown only with the UPDATE_SUB setting permission; focus changes and scroll
     * position also toggle it.
     */
    private lateinit var writeIcon: ImageView
    /**
     * Balance panel, present only in the cloud header layout and null otherwise.
     */
    private var bananarInfoLayout: BananarInfoLayout? = null
    /**
     * Deposit button inside the balance panel; onSpaceInfoChanged disables it when the book's
     * space is shared.
     */
    private var depositButton: SuiButton? = null

    // Cached function entrance data for invite flow
    private var selectedFunctionIds: List<String>? = null

    // Latest notice info
    private var bookInfoState: FinanceNoticeContent? = null

    // Scroll / header animation
    private var resumeTimeMillis4: Long = 0
    /**
     * ARGB value with a zero alpha byte, so the toolbar title stays invisible until the header is
     * fully collapsed.
     */
    private val transparentTitleColor: Int = Color.parseColor("#00312C2C")
    /**
     * Screen position of the name field, filled once after layout; while both values are still 0,
     * applyTitleTransition does nothing.
     */
    private val accountBookNameLocation = IntArray(2)
    /**
     * Screen position of the toolbar title, the target the name field moves toward; 0,0 means not
     * measured yet.
     */
    private val toolbarTitleLocation = IntArray(2)

    /**
     * Item titles that runIfAllowed refuses in demo-book mode with a toast; matching is by exact
     * title string.
     */
    private val demoRestrictedItems: ArrayList<String> = arrayListOf(
        "增值服务列表",
        "流水回收站",
        "封账",
        "操作日志"
    )

    /**
     * Runs before onCreate so the status bar is already transparent when the header, which is
     * drawn under it, is laid out.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        StatusBarUtils.setTransparentStatusBar(window)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityV12SettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView reads getCurrentBook().bookId, so without a current book the screen closes
        // before any view setup.
        if (AccountBookManager.getInstance().getCurrentBook() == null) {
            finish()
            return
        }
        // Order matters: views must exist before observers write to them and listeners attach, and
        // data loading starts last so the first values reach live observers.
        initView()
        subscribeUi()
        setListeners()
        viewModel.initData()
        viewModel.loadInviteActInfo()
        recordSettingViewAction()
    }

    override fun onDestroy() {
        // Reported on every destroy, demo mode included.
        CloudEventReporter.reportOperation(1, "神象云账本设置页_返回")
        runIfLoggedIn { }
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        runIfLoggedIn {
            // Logs time on screen only for cloud books outside demo mode: for example, 5230 ms
            // after onResume the payload is {"time_op": "5230"}.
            EventTracker6.logEvent(
                "神象云设置页_离开",
                "leave",
                "{\"time_op\": \"" + (System.currentTimeMillis() - resumeTimeMillis4) + "\"}",
                ""
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Start of the visit measured in onStop; it resets on every resume, so each stop reports
        // only the latest visible stretch.
        resumeTimeMillis4 = System.currentTimeMillis()
        // Refreshes cloud member and service state every time the screen returns to the front.
        viewModel.setupCloudService()
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the balance only after the activity comes back from stopped, for example after
        // leaving for recharge; the first load is handled elsewhere.
        if (AccountBookUtils.isCloudBook()) {
            viewModel.loadBananaMoney()
        }
    }

    private fun initView() {
        val isCloudBook = AccountBookUtils.isCloudBook()
        // Non-cloud books get the member-strip header and cloud books get the balance header, so
        // exactly one of accountBookMemberLayout and bananarInfoLayout is set.
        if (!isCloudBook) {
            headerView = layoutInflater.inflate(R.layout.setting_header_layout, null, false)
            accountBookMemberLayout =
                headerView.findViewById(R.id.account_book_member_layout)
        } else {
            headerView = layoutInflater.inflate(com.beltezo.cloud.R.layout.cloud_setting_header_layout, null, false)
            bananarInfoLayout = headerView.findViewById(com.beltezo.cloud.R.id.bananar_layout)
            // Remaining days and daily consumption stay hidden until onBananarInfoChanged receives
            // data that calls for them.
            bananarInfoLayout?.setRemainDayStatus(false)
            bananarInfoLayout?.setDailyConsumeStatus(false)
            depositButton = bananarInfoLayout?.findViewById(com.beltezo.cloud.R.id.deposit_btn)
            depositButton?.setOnClickListener { v -> onDepositClick(v) }
        }
        binding.gridCellGroupLayout.setHeadView(headerView)

        // Common header interaction
        accountBookNameLayout = headerView.findViewById(R.id.account_book_name_ly)
        accountBookNameEt = headerView.findViewById(R.id.account_book_name_tv)
        writeIcon = headerView.findViewById(R.id.write_icon)
        // Without UPDATE_SUB the pencil is removed and the field is disabled, so the book name
        // cannot be edited.
        writeIcon.visibility = if (PermissionManager.checkSettingPermission(Option.UPDATE_SUB)) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (!PermissionManager.checkSettingPermission(Option.UPDATE_SUB)) {
            accountBookNameEt.isEnabled = false
        }
        val screenWidth = resources.displayMetrics.widthPixels
        // Caps the name width at the screen width minus the 65-unit margin; for example, if that
        // margin is 195 px on a 1080 px screen, the field can grow to 885 px.
        accountBookNameEt.maxWidth = screenWidth - mContext.dimensionToPx(65f)
        accountBookNameEt.setMaxLength(32)

        // Init refresh layout
        binding.refreshLayout.setEnableLoadMore(true)
        binding.refreshLayout.setDragRate(100f)
        binding.refreshLayout.setReboundInterpolator(DecelerateInterpolator())
        val refreshHeader = CommonHeadRefreshHeader(mContext)
        refreshHeader.setBackground1(findViewById<View>(com.zenlanix.lib.base.R.id.header_background))
        refreshHeader.setBackground2(binding.topContainerBg)
        binding.refreshLayout.setRefreshHeader(refreshHeader)
        binding.refreshLayout.setOnRefreshListener { binding.refreshLayout.finishRefresh(0) }

        val normalHeight = mContext.dimensionToPx(105f)
        // Header height is the 105-unit block plus the status bar height, because the header is
        // drawn under the transparent status bar.
        val headerHeightPx = normalHeight + StatusBarUtils.getStatusBarHeight(mContext)

        // Cloud books get a taller top background to cover the balance panel; other books match it
        // to the header height.
        if (AccountBookUtils.isCloudBook()) {
            val lp = binding.topContainerBg.layoutParams
            lp.height = mContext.dimensionToPx(350f)
        } else {
            val lp = binding.topContainerBg.layoutParams
            lp.height = headerHeightPx
        }
        // The name row gets the same height, so its top sits at the screen top before any
        // scrolling.
        accountBookNameLayout.layoutParams.height = headerHeightPx

        // Add foot view
        val footContainer = LinearLayout(this)
        footContainer.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        footContainer.orientation = LinearLayout.VERTICAL

        // The carry-over link in the footer exists only for cloud books; for other books the
        // footer stays empty.
        if (AccountBookUtils.isCloudBook()) {
            val carryOverView = layoutInflater.inflate(
                com.beltezo.cloud.R.layout.cloud_setting_carry_over, null, false
            )
            val carryOverTv: TextView = carryOverView.findViewById(com.beltezo.cloud.R.id.setting_carry_over_tv)
            carryOverTv.setOnClickListener { v -> onCarryOverClick(v) }
            footContainer.addView(carryOverView)
        }
        binding.gridCellGroupLayout.setFootView(footContainer)

        // Posted so that the positions are read after layout, when getLocationOnScreen returns
        // real coordinates rather than zeros.
        accountBookNameEt.post { cacheAccountNameLocation() }
        toolbar?.backTitleTextView?.post { cacheToolbarTitleLocation() }

        // Demo books can never edit the name, whatever the permission check above allowed.
        if (AppKv.isDemoAccBookMode2) {
            accountBookNameEt.isEnabled = false
        }
        val accountBookVo = AccountBookManager.getInstance().getCurrentBook()
        // The report entry needs all four conditions: the widget manager allows migrating this
        // book id, a user account exists, the book type is not "share", and the guide entrance is
        // enabled.
        val canMigrate = WidgetManager.getInstance().getBookCanMigrate(accountBookVo.bookId.toString()) &&
            AccountManager.hasUserAccount() && accountBookVo.type != "share"
        val isEntranceEnabled = GuideEntranceCache.isGuideEntranceEnabled("setting_report_item")
        viewModel.setReportEntryEnabled(canMigrate && isEntranceEnabled)
    }

    private fun cacheAccountNameLocation() {
        // Fills accountBookNameLocation with the field's untransformed screen position, the start
        // point for applyTitleTransition.
        accountBookNameEt.getLocationOnScreen(accountBookNameLocation)
    }

    private fun cacheToolbarTitleLocation() {
        // Fills toolbarTitleLocation with the toolbar title's screen position, the end point for
        // applyTitleTransition.
        toolbar.backTitleTextView.getLocationOnScreen(toolbarTitleLocation)
    }

    private fun subscribeUi() {
        // Each observer hands off to a named handler; all of them run on the main thread while the
        // activity is at least started.
        viewModel.bookName.observe(this) { name ->
            onAccountBookNameChanged(name)
        }

        viewModel.showTransMember.observe(this) { visible ->
            onMemberLayoutVisibilityChanged(visible)
        }

        viewModel.inviteInfo.observe(this) { state ->
            onMemberStateChanged(state)
        }

        viewModel.hotLine.observe(this) { bookInfo ->
            onBookInfoUpdated(bookInfo)
        }

        viewModel.cellGroups.observe(this) { functionList ->
            onFunctionListChanged(functionList)
        }

        viewModel.memberInfo.observe(this) { memberInfo ->
            onMemberInfoChanged(memberInfo)
        }

        viewModel.cloudStatus.observe(this) { memberNum ->
            onMemberCountChanged(memberNum)
        }

        viewModel.bananaBalance.observe(this) { bananarInfo ->
            onBananarInfoChanged(bananarInfo)
        }

        viewModel.capacityInfo.observe(this) { spaceInfo ->
            onSpaceInfoChanged(spaceInfo)
        }

        viewModel.deductFailedCount.observe(this) { deductCount ->
            onDeductFailureChanged(deductCount)
        }

        viewModel.avatarUrls.observe(this) { urlList ->
            onInviteListChanged(urlList)
        }

        viewModel.inviteEnabled.observe(this) { showFlag ->
            onEntranceFlagChanged(showFlag)
        }

        // Cached IDs are stored into inviteRedPointIds when the user taps the bookkeeper entry
        // while it shows a red dot.
        viewModel.memberIds.observe(this) { ids: List<String>? ->
            selectedFunctionIds = ids
        }
    }

    @SuppressLint("MissingPermission")
    private fun setListeners() {
        // Derives every collapse animation step from the name row's live screen position, so the
        // state is exact whatever the fling speed.
        binding.gridCellGroupLayout.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val location = intArrayOf(0, 0)
                accountBookNameLayout.getLocationOnScreen(location)
                // How far the name row has moved above the screen top: for example, a row top at
                // -60 px gives a distance of 60.
                val scrollDistance = -location[1]

                // Moves the header background up with the content so that it scrolls away with the
                // header.
                findViewById<View>(com.zenlanix.lib.base.R.id.header_background).translationY =
                    -scrollDistance.toFloat()

                updateHeaderScrollColor(scrollDistance)

                // No animation style has been set yet, so the title and the name are left as they
                // are.
                val animStyle = headerStyle ?: return

                // Not yet collapsing: the title stays hidden, the name is at full size and
                // opacity, and the pencil comes back only if the field is not being edited and
                // editing is allowed.
                if (scrollDistance.toFloat() <= animStyle.startOffset) {
                    toolbar?.backTitleTextView?.setTextColor(transparentTitleColor)
                    findViewById<View>(com.zenlanix.lib.base.R.id.toolbar_divider).alpha = 0f
                    accountBookNameLayout.alpha = 1f
                    applyTitleTransition(0f)
                    if (!accountBookNameEt.hasFocus() && PermissionManager.checkSettingPermission(Option.UPDATE_SUB)) {
                        writeIcon.visibility = View.VISIBLE
                    }
                } else if (scrollDistance.toFloat() > animStyle.startOffset &&
                    scrollDistance.toFloat() < animStyle.endOffset) {
                    // Progress from 0 to 1 through the animation range; with startOffset 0 and
                    // endOffset 120 px, a distance of 60 gives 0.5, divider alpha 0.1 and name
                    // alpha 0.5.
                    val transRatio = (scrollDistance - animStyle.startOffset) / (animStyle.endOffset - animStyle.startOffset)
                    toolbar?.backTitleTextView?.setTextColor(transparentTitleColor)
                    findViewById<View>(com.zenlanix.lib.base.R.id.toolbar_divider).alpha =
                        if (transRatio > 0.4f) transRatio - 0.4f else 0f
                    accountBookNameLayout.alpha = 1 - transRatio
                    applyTitleTransition(transRatio)
                    writeIcon.visibility = View.INVISIBLE
                } else {
                    // Fully collapsed: the toolbar title takes the end color and replaces the
                    // header name, which is made fully transparent.
                    toolbar?.backTitleTextView?.setTextColor(animStyle.endIconColor)
                    findViewById<View>(com.zenlanix.lib.base.R.id.toolbar_divider).alpha = 1f
                    accountBookNameLayout.alpha = 0f
                    applyTitleTransition(1f)
                    writeIcon.visibility = View.INVISIBLE
                }
            }
        })

        // Touching the list moves focus to the name row, which takes it off the name field if that
        // row accepts focus, so the keyboard closes; returning false still lets the list scroll.
        binding.gridCellGroupLayout.recyclerView.setOnTouchListener { _, _ ->
            accountBookNameLayout.requestFocus()
            false
        }

        accountBookNameEt.setOnFocusChangeListener { view: View?, hasFocus: Boolean -> onAccountNameFocusChanged(view, hasFocus) }

        writeIcon.setOnClickListener { v -> onWriteIconClick(v) }

        // Tapping a member and tapping the count open the same screen; only the analytics label
        // differs.
        accountBookMemberLayout?.setOnMemberClick { _ ->
            onMoreMembersClick()
            EventTracker6.logClick("更多_记账人_点击记账人")
        }

        accountBookMemberLayout?.setOnClickMore {
            onMoreMembersClick()
            EventTracker6.logClick("更多_记账人_点击人数")
        }

        accountBookMemberLayout?.setOnClickAddMember { onAddMemberClick() }

        accountBookNameEt.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            onNameEditorAction(v, actionId, event)
        }
    }

    /**
     * Moves and scales accountBookNameEt toward the toolbar title as the header collapses.
     */
    private fun applyTitleTransition(percentage: Float) {
        val locLeft = accountBookNameLocation[0]
        val locTop = accountBookNameLocation[1]
        val toolLeft = toolbarTitleLocation[0]
        val toolTop = toolbarTitleLocation[1]
        if (locLeft == 0 && locTop == 0) return
        if (toolLeft == 0 && toolTop == 0) return

        // Only horizontal movement and scale change, never translationY; for example, a name at
        // x=48 and a title at x=144 shift by 48 px at 0.5.
        val tranX = (toolLeft - locLeft) * percentage
        accountBookNameEt.translationX = tranX
        val textSize = toolbar.getBackTitleTextView().getTextSize()
        val accountUnderTextSize = accountBookNameEt.textSize
        // Ratio of the title size to the name size: a 48 px title over a 72 px name gives about
        // 0.667, so the name ends at two thirds of its size.
        val scaleValue = textSize / accountUnderTextSize
        // Blends linearly from scale 1 toward that ratio; with 0.667 at percentage 0.5 the scale
        // is about 0.833.
        val scaleX = 1 - (1 - scaleValue) * percentage
        val scaleY = scaleX
        // Scaling from the top-left corner keeps the name's left edge on the translated x
        // position.
        accountBookNameEt.pivotX = 0f
        accountBookNameEt.pivotY = 0f
        accountBookNameEt.scaleX = scaleX
        accountBookNameEt.scaleY = scaleY
    }

    override fun onBackPressed() {
        // The trimmed field text is the name to save; invalid input keeps the user on the screen
        // with a toast.
        val newName = accountBookNameEt.text.toString().trim()
        if (!validateBookName(newName)) return
        // Demo books leave without writing any name.
        if (AppKv.isDemoAccBookMode2) {
            super.onBackPressed()
            return
        }
        val isCloudBook = AccountBookUtils.isCloudBook()
        if (isCloudBook) {
            val accountBookVo = AccountBookManager.getInstance().getOrLoadCurrentBook()
            // Back navigation happens inside the coroutine after renameCloudBook returns, and the
            // scope is tied to the activity lifecycle.
            lifecycleScope.launch {
                viewModel.renameCloudBook(accountBookVo, newName)
                super.onBackPressed()
            }
        } else {
            // Non-cloud books pass the new name to switchBook and leave at once.
            viewModel.switchBook(newName)
            super.onBackPressed()
        }
    }

    private fun validateBookName(newSuiteName: String): Boolean {
        if (TextUtils.isEmpty(newSuiteName)) {
            ToastUtils.showToast(BaseApplication.application.getString(R.string.mymoney_common_res_id_119))
            return false
        }
        val lengthLimitEditText = accountBookNameEt
        // Fails if the field reports its own limit exceeded or the display length counted by
        // TextLengthUtils is over 32, matching the limit set in initView.
        if (lengthLimitEditText.isExceeded() || TextLengthUtils.getDisplayLength(newSuiteName) > 32) {
            ToastUtils.showToast(BaseApplication.application.getString(R.string.mymoney_common_res_id_120))
            return false
        }
        return true
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)

        // Toolbar background fades from transparent white to opaque white over the first 40 dp of
        // scroll; the icon color stays the same at both ends.
        val colorTween = ColorTween()
        colorTween.statusBarMode = 1
        colorTween.startOffset = this.dipToPx(0f).toFloat()
        colorTween.endOffset = this.dipToPx(40f).toFloat()
        colorTween.startBackgroundColor = Color.parseColor("#00FFFFFF")
        colorTween.endBackgroundColor = Color.parseColor("#FFFFFFFF")
        colorTween.startIconColor = ContextCompat.getColor(mContext, com.ixterio.ui.R.color.toolbar_title_color)
        colorTween.endIconColor = ContextCompat.getColor(mContext, com.ixterio.ui.R.color.toolbar_title_color)
        setHeaderModeAndStyle(2, colorTween)

        // Hides the toolbar title at first; the scroll listener reveals it only when the header is
        // fully collapsed.
        toolbar?.backTitleTextView?.setTextColor(transparentTitleColor)

        val divider = findViewById<View>(com.zenlanix.lib.base.R.id.toolbar_divider)
        // The divider is made visible but with zero alpha, so the scroll listener can fade it in
        // through alpha alone.
        divider.visibility = View.VISIBLE
        findViewById<View>(com.zenlanix.lib.base.R.id.toolbar_divider).alpha = 0f

        val normalHeight = mContext.dimensionToPx(81f)
        // Toolbar header height: 81 units plus the status bar height, since the toolbar sits under
        // the transparent status bar.
        val headerHeightPx = normalHeight + StatusBarUtils.getStatusBarHeight(mContext)

        setHeaderHeight(headerHeightPx)

        val headerBg = findViewById<View>(com.zenlanix.lib.base.R.id.header_background)
        // Keeps the shared header background faint, and the zero top margin pins it to the screen
        // top under the status bar.
        headerBg.alpha = 0.12f
        val headerBgLp = headerBg.layoutParams as ViewGroup.MarginLayoutParams
        headerBgLp.topMargin = 0

        // Cloud books get a 200 dp header background and top container background.
        if (AccountBookUtils.isCloudBook()) {
            headerBg.layoutParams.height =
                this.dipToPx(200f)

            val lp = binding.topContainerBg.layoutParams
            lp.height = this.dipToPx(200f)
        }
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        // Version checks and report display changes rebuild the whole grid data.
        if ("apkVersionCheck" == eventType || "changeReportDisplayType" == eventType) {
            viewModel.initData()
        } else if ("accounter.invitation.page" == eventType) {
            viewModel.setupCloudService()
            // An invitation event also refreshes the member strip's invitation state, which exists
            // only for non-cloud books.
            accountBookMemberLayout?.refreshInvitation()
        } else if ("accounter.info.refresh" == eventType) {
            viewModel.setupCloudService()
        } else if ("showNotificationPermissionTipsIAfterMultiAccount" == eventType) {
            PermissionGuideHelper.showPermissionDialog(
                mContext,
                BaseApplication.application.getString(R.string.mymoney_common_res_id_129),
                BaseApplication.application.getString(R.string.mymoney_common_res_id_130),
                2
            )
        }
    }

    /**
     * Keys this screen listens for; it must list every event type that onReceive2 branches on.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "apkVersionCheck",
            "accounter.invitation.page",
            "accounter.info.refresh",
            "showNotificationPermissionTipsIAfterMultiAccount",
            "changeReportDisplayType"
        )
    }

    // ── LiveData Handlers ──
    private fun onAccountBookNameChanged(bookName: String?) {
        // The same name goes to the toolbar title shown after collapse and to the editable header
        // field.
        toolbar?.setBackTitle(bookName)
        accountBookNameEt.setText(bookName)
    }

    private fun onMemberLayoutVisibilityChanged(showCloudShareBook: Boolean?) {
        // Null counts as hidden.
        if (showCloudShareBook == true) {
            accountBookMemberLayout?.visibility = View.VISIBLE
        } else {
            accountBookMemberLayout?.visibility = View.GONE
        }
    }

    private fun onMemberStateChanged(memberState: MemberState) {
        // With an active promotion, the member strip shows the promotion titles; when cloudStatus
        // has no value yet, the count falls back to 1, and the join flag passed is false in this
        // branch.
        if (memberState.isEnable) {
            accountBookMemberLayout?.setMemberRole(memberState.bookActLeftTitle)

            val mMemberLiveData = viewModel.cloudStatus.value
            val memberCount = mMemberLiveData ?: 1
            accountBookMemberLayout?.updateMemberCount(memberCount, memberState.bookActRightTitle, !memberState.isEnable)

        } else if (BizBookHelper.isBeautyBook()) {
            accountBookMemberLayout?.setMemberRole("手艺人")
        } else if (BizBookHelper.isRetailBook() || BizBookHelper.isMemberBook()) {
            accountBookMemberLayout?.setMemberRole("店铺成员")
        } else {
            accountBookMemberLayout?.setMemberRole(showDefault = true)
        }
    }

    private fun onBookInfoUpdated(bookInfo: FinanceHotLineBean) {
        // Copies the hotline fields into a notice object kept in bookInfoState.
        val uiState = FinanceNoticeContent()
        uiState.setTitle(bookInfo.title2)
        uiState.setType(bookInfo.type)
        uiState.setPhoneNumber(bookInfo.phone)
        uiState.setText1(bookInfo.description)
        uiState.setText2(bookInfo.remark)
        bookInfoState = uiState
    }

    /**
     * A null list hides the whole grid; otherwise the grid gets the new sections and a fresh click
     * listener.
     */
    private fun onFunctionListChanged(functionList: ArrayList<Pair<GridSectionHeader, ArrayList<BaseMenuItem>>>?) {
        if (functionList != null) {
            binding.gridCellGroupLayout.setVisibility(View.VISIBLE)
            binding.gridCellGroupLayout.setData(functionList)
            if (AccountBookUtils.isCloudBook()) {
                // Deduction failures are reloaded on each new list because their badge lives on a
                // grid item that the new list replaces.
                viewModel.loadDeductFailedInfo()
            }
            binding.gridCellGroupLayout.onItemClickListener = SubscribeUiItemClickListener(this)
        } else {
            binding.gridCellGroupLayout.setVisibility(View.GONE)
        }
    }

    private fun onMemberInfoChanged(memberInfo: MemberListResult?) {
        if (memberInfo == null) return
        accountBookMemberLayout?.setMemberInfo(memberInfo)
    }

    private fun onMemberCountChanged(memberCount: Int?) {
        if (memberCount == null) return
        val memberState = viewModel.getInviteInfoValue()
        // The join button shows only when no promotion is active and never on cloud books.
        var showJoinButton = !memberState.isEnable
        if (AccountBookUtils.isCloudBook()) {
            showJoinButton = false
        }
        accountBookMemberLayout?.updateMemberCount(memberCount, memberState.bookActRightTitle, showJoinButton)
    }

    private fun onBananarInfoChanged(bananarInfo: BananaInfo) {
        bananarInfoLayout?.setMoney(bananarInfo.accountBalance.balance)
        // A daily amount of "0" hides daily consumption and leaves the remaining-days row as it
        // was.
        if ("0" == bananarInfo.getExpandDailyAmount()) {
            bananarInfoLayout?.setDailyConsumeStatus(false)
        } else {
            bananarInfoLayout?.setDailyConsumeStatus(true)
            bananarInfoLayout?.setDailyConsume(bananarInfo.getExpandDailyAmount())
            // A value of -1 for remainingDays hides the remaining-days row and any other value
            // shows it.
            if (bananarInfo.remainingDays == -1) {
                bananarInfoLayout?.setRemainDayStatus(false)
            } else {
                bananarInfoLayout?.setRemainDayStatus(true)
                bananarInfoLayout?.setRemainDay(bananarInfo.remainingDays)
            }
        }
    }

    private fun onSpaceInfoChanged(result: CapacitySharedStatus) {
        // On a book whose space is shared, deposit is disabled and the tip names the main book,
        // when that name is known.
        if ("shared" == result.spaceShareType) {
            depositButton?.setEnabled(false)
            val sharedInfoResult = result.mainBookInfo
            if (sharedInfoResult != null) {
                val shareTipContent = sharedInfoResult.bookName
                if (shareTipContent != null) {
                    bananarInfoLayout?.setShareBookTip(shareTipContent)
                }
            }
        }

        // Grid entry 20008 shows a capacity label; it is left unchanged if that entry is not in
        // the list or is not an IconCellItem.
        val functionEntranceBean = findFunctionEntrance(20008)
        val isFirst = AccountBookKv.getDefault().isFirstEntryCapacity

        // Until isFirstEntryCapacity is set, the entry shows a red dot and the open-space prompt
        // instead of capacity details.
        if (!isFirst) {
            if (functionEntranceBean is IconCellItem) {
                functionEntranceBean.isShowRedDot = true
                functionEntranceBean.text1 = ("开启我的云空间")
                binding.gridCellGroupLayout.notifyAdapterChanged()
            }
        } else {
            // Clears the badge and color first, so a missing bookSpaceInfoVo leaves the entry
            // without any label.
            if (functionEntranceBean is IconCellItem) {
                functionEntranceBean.text1Color = null
                functionEntranceBean.isShowRedDot = false
                functionEntranceBean.text1 = (null)

                val capacityInfo = result.bookSpaceInfoVo
                if (capacityInfo != null) {
                    // Treats capacity as megabytes: 0 or less is full, under 100 suggests
                    // upgrading, 1024 or more is shown in G and the rest in M.
                    if (capacityInfo.getAvailableCapacityFloat() <= 0f) {
                        functionEntranceBean.text1 = ("空间已满，去升级")
                    } else {
                        if (capacityInfo.getAvailableCapacityFloat() < 100f) {
                            functionEntranceBean.text1 = ("不足100M，建议升级空间")
                        } else {
                            // Rounds down to one decimal without grouping: 1536 gives "1.5G", 1100
                            // gives "1G" (1.07 rounded down), and 512.37 gives "512.3M".
                            val formatter = java.text.NumberFormat.getNumberInstance()
                            formatter.maximumFractionDigits = 1
                            formatter.roundingMode = java.math.RoundingMode.FLOOR
                            formatter.isGroupingUsed = false
                            if (capacityInfo.getAvailableCapacityFloat() >= 1024f) {
                                functionEntranceBean.text1 = ("剩余空间" + formatter
                                    .format(capacityInfo.getAvailableCapacityFloat() / 1024) + "G")
                            } else {
                                functionEntranceBean.text1 = ("剩余空间" + formatter
                                    .format(capacityInfo.getAvailableCapacityFloat()) + "M")
                            }
                        }
                    }

                }
                binding.gridCellGroupLayout.notifyAdapterChanged()
            }
        }
    }

    private fun onDeductFailureChanged(integer: Int?) {
        // A count of 0 clears the label; for example, a count of 3 shows "3笔扣款失败" on grid entry
        // 20001.
        val text = if (integer == null || integer != 0) "${integer}笔扣款失败" else ""
        val functionEntranceBean = findFunctionEntrance(20001)
        (functionEntranceBean as? IconCellItem)?.text1 = (text)

        if (integer!! > 0) {
            // Red-dot time saved when the user tapped entry 20001 in onFunctionItemClick; 0 means
            // never tapped, so the dot shows.
            val lastUserClickTime = AccountBookKv.getDefault().lastUserClickTransRecordRedPointDate
            if (lastUserClickTime == 0L) {
                (functionEntranceBean as? IconCellItem)?.isShowRedDot = true
            } else {
                // The dot is hidden only while now falls within the calendar day of the last tap:
                // tapping at 10:00 hides it for the rest of that day, and from the next day on it
                // shows again.
                val tStart = DateUtils.getDayStart(
                    AccountBookKv.getDefault().lastUserClickTransRecordRedPointDate
                )
                val tEnd = DateUtils.getDayEnd(
                    AccountBookKv.getDefault().lastUserClickTransRecordRedPointDate
                )
                val currentTime = System.currentTimeMillis()
                (functionEntranceBean as? IconCellItem)?.isShowRedDot = !(tStart <= currentTime && currentTime <= tEnd)
            }

        }

        binding.gridCellGroupLayout.notifyAdapterChanged()
    }

    private fun onInviteListChanged(urlList: List<String>?) {
        // The bookkeeper entry gets the avatar URLs as its icons; with no avatars its label
        // becomes the invite text.
        val functionEntranceBean = findFunctionEntrance(FunctionEntranceConfig.bookkeeperRoleEntry.id)
        (functionEntranceBean as? IconCellItem)?.iconList = urlList!!
        if (urlList!!.isEmpty()) {
            (functionEntranceBean as? IconCellItem)?.text1 = ("邀请")
        }
        binding.gridCellGroupLayout.notifyAdapterChanged()
    }

    private fun onEntranceFlagChanged(shareCenterEntranceEnabled: Boolean?) {
        // Only true adds the red dot; false leaves any existing dot as it is.
        if (shareCenterEntranceEnabled!!) {
            val functionEntranceBean = findFunctionEntrance(FunctionEntranceConfig.bookkeeperRoleEntry.id)
            if (functionEntranceBean is IconCellItem) {
                functionEntranceBean.isShowRedDot = true
                binding.gridCellGroupLayout.notifyAdapterChanged()
            }
        }
    }

    private fun onFunctionItemClick(id: Int, functionItem: BaseMenuItem) {
        // Mostly analytics per entry id; this method does not navigate, and only the about entry,
        // entry 20001 and the bookkeeper entry change state.
        if (id == FunctionEntranceConfig.budgetEntry.id) {
            EventTracker6.logClick("更多_预算中心")
        } else if (id == FunctionEntranceConfig.investmentEntry.id) {
            EventTracker6.logClick("更多_投资中心")
            EventTracker6.logClick("更多_收益中心")
        } else if (id == FunctionEntranceConfig.loanCenterEntry.id) {
            EventTracker6.logClick("更多_借贷中心")
        } else if (id == FunctionEntranceConfig.reimburseCenterEntry.id) {
            EventTracker6.logClick("更多_报销中心")
        } else if (id == FunctionEntranceConfig.mainSettingEntry.id) {
            EventTracker6.logClick("更多_看板管理")
        } else if (id == FunctionEntranceConfig.reportEntry.id) {
            EventTracker6.logClick("更多_图表浏览")
        } else if (id == FunctionEntranceConfig.advancedEntry.id) {
            EventTracker6.logClick("更多_高级")
        } else if (id == FunctionEntranceConfig.feedbackEntry.id) {
            EventTracker6.logClick("更多_求助反馈")
        } else if (id == FunctionEntranceConfig.hotLineEntry.id) {
            EventTracker6.logClick("更多_随手理财热线")
        } else if (id == FunctionEntranceConfig.aboutEntry.id) {
            EventTracker6.logClick("更多_关于随手记")
            // The about entry's red dot is cleared on the first tap, and the grid is redrawn only
            // when a dot was shown.
            if (functionItem.isShowRedDot) {
                functionItem.isShowRedDot = false
                binding.gridCellGroupLayout.notifyAdapterChanged()
            }
        } else if (id == FunctionEntranceConfig.shopDecorationEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_个性化"))
        } else if (id == FunctionEntranceConfig.memberManageEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_会员管理"))
        } else if (id == FunctionEntranceConfig.couponManageEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_卡券管理"))
        } else if (id == FunctionEntranceConfig.serviceItemEntry.id) {
            EventTracker6.logClick("美业账本_管店_服务项目")
        } else if (id == FunctionEntranceConfig.categoryManagerEntry.id || id == FunctionEntranceConfig.categoryManagerEntry2.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_分类管理"))
        } else if (id == FunctionEntranceConfig.shopSettingEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_店铺设置"))
        } else if (id == FunctionEntranceConfig.openAccountEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_收钱开户"))
        } else if (id == FunctionEntranceConfig.receiveQrEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_收款码"))
        } else if (id == FunctionEntranceConfig.customerServiceEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_联系客服"))
        } else if (id == FunctionEntranceConfig.productManageEntry.id) {
            EventTracker6.logClick("零售_管店_商品管理")
        } else if (id == FunctionEntranceConfig.supplierManageEntry.id) {
            EventTracker6.logClick("零售_管店_供应商")
        } else if (id == FunctionEntranceConfig.printerManagerEntry.id) {
            EventTracker6.logClick(EventTracker6.prefixWithBookName("_管店_打印机"))
        } else if (id == FunctionEntranceConfig.accountEntry.id) {
            if (BizBookHelper.isBeautyBook()) {
                EventTracker6.logClick("美业账本_管店_账户")
            }
        } else if (id == 20001) {
            // Saving the tap time hides the deduction dot for the rest of today, as checked in
            // onDeductFailureChanged.
            if (functionItem.isShowRedDot) {
                AccountBookKv.getDefault().lastUserClickTransRecordRedPointDate = System.currentTimeMillis()
                functionItem.isShowRedDot = false
                binding.gridCellGroupLayout.notifyAdapterChanged()
            }
        } else if (id == FunctionEntranceConfig.bookkeeperRoleEntry.id && functionItem.isShowRedDot) {
            val accountBookKv = AccountBookKv.getDefault()
            val shareIdJson = CollectionUtils.listToStr(selectedFunctionIds)
            accountBookKv.inviteRedPointIds = shareIdJson
            functionItem.isShowRedDot = false
            binding.gridCellGroupLayout.notifyAdapterChanged()
        }
    }

    /**
     * Runs the action only for cloud books outside demo mode; in every other case it is skipped
     * silently.
     */
    private fun runIfLoggedIn(action: () -> Unit) {
        if (AppKv.isDemoAccBookMode2) {
            return
        }
        if (!AccountBookUtils.isCloudBook()) {
            return
        }
        action()
    }

    private fun trackRenameBookClick() {
        if (BizBookHelper.isBeautyBook()) {
            EventTracker6.logClick("美业账本_管店_修改账本名称")
        }
    }

    /**
     * Outside demo mode it always runs the action; in demo mode, titles in demoRestrictedItems get
     * a toast instead, and a null title is never in the list.
     */
    private fun runIfAllowed(s: String?, action: () -> Unit) {
        if (AppKv.isDemoAccBookMode2) {
            if (demoRestrictedItems.contains(s)) {
                ToastUtils.showToast("当前为演示账本，不支持该功能")
            } else {
                action()
            }
        } else {
            action()

        }
    }

    /**
     * Scans every section in the current cellGroups value and returns the first item whose
     * FunctionConfigBean has this funId, or null. As a side effect it sets an IconCellItem's text
     * size to 14 sp, and callers must call notifyAdapterChanged after changing the item.
     */
    private fun findFunctionEntrance(id: Int): BaseMenuItem? {
        val functionList = viewModel.cellGroups.value
        if (functionList != null) {
            for (itemPair in functionList) {
                for (functionItem in itemPair.second) {
                    val data = functionItem.extra
                    if (data is FunctionConfigBean) {
                        if (data.funId == id) {
                            if (functionItem is IconCellItem) {
                                functionItem.text1Size = (
                                    mContext.spToPx(14)
                                )
                            }
                            return functionItem
                        }
                    }
                }
            }
        }
        return null
    }

    private fun navigateToShareCenter() {
        EventTracker6.logClick("更多_记账人_未登录")
        // Extras tell the upgrade screen it came from settings and should offer the invite dialog
        // afterwards; the login tip is added only when no user account exists.
        val intent = Intent(mContext, UpgradeForShareCenterActivity::class.java)
        intent.putExtra("from_setting_accounter", true)
        intent.putExtra("show_invite_dialog_after_upgrade", true)
        if (!AccountManager.hasUserAccount()) {
            intent.putExtra("show_login_tips", true)
        }
        startActivity(intent)
    }

    // ── Account name focus handling ──
    private fun onAccountNameFocusChanged(view: View?, hasFocus: Boolean) {
        // Without the edit permission, focus changes leave the pencil, hint and keyboard alone.
        if (!PermissionManager.checkSettingPermission(Option.UPDATE_SUB)) {
            return
        }
        writeIcon.visibility = if (hasFocus) View.GONE else View.VISIBLE
        accountBookNameEt.hint = if (hasFocus) getString(
            com.beltezo.cloud.R.string.account_book_basic_setting_fragment_layout_name_et_hint
        ) else ""
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Gaining focus hides the pencil, shows the hint, logs the rename click for beauty books
        // and opens the keyboard for the field.
        if (hasFocus) {
            trackRenameBookClick()
            imm.showSoftInput(accountBookNameEt, 0)
        } else {
            // Losing focus with an empty name keeps the hint and hides the pencil; otherwise only
            // the toolbar title is updated, and nothing is saved until onBackPressed.
            if (accountBookNameEt.text.toString().trim().isEmpty()) {
                accountBookNameEt.hint = getString(
                    com.beltezo.cloud.R.string.account_book_basic_setting_fragment_layout_name_et_hint
                )
                writeIcon.visibility = View.GONE
            } else {
                toolbar?.setBackTitle(accountBookNameEt.text.toString().trim())
            }
            imm.hideSoftInputFromWindow(
                accountBookNameEt.windowToken,
                0
            )
        }
    }

    private fun onWriteIconClick(v: View?) {
        // Demo books get a toast and a report event instead of editing.
        if (AppKv.isDemoAccBookMode2) {
            CloudEventReporter.reportOperation(1, "神象云账本设置页_修改演示账本名称")
            ToastUtils.showToast("当前为演示账本，不支持该功能")
            return
        }
        if (!PermissionManager.checkSettingPermission(Option.UPDATE_SUB)) return
        accountBookNameEt.requestFocus()
        // Focuses the field, which opens the keyboard through the focus listener, and puts the
        // cursor after the last character.
        accountBookNameEt.setSelection(accountBookNameEt.text?.length ?: 0)
        runIfLoggedIn { }
    }

    private fun onNameEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Always returns true, so every IME action is consumed and the field keeps focus until the
        // user touches the list or leaves.
        return true
    }

    private fun onDepositClick(v: View?) {
        if (AppKv.isDemoAccBookMode2) {
            ToastUtils.showToast("当前为演示账本，不支持该功能")
            CloudEventReporter.reportOperation(1, "神象云账本设置页_充值")
            return
        }
        // Offline taps show a network error; online taps go through the guest login check, and
        // recharge opens only when that check reports a login.
        if (!NetworkUtils.isAvailable(AppContextHolder.getContext())) {
            ToastUtils.showToastRes(com.beltezo.cloud.R.string.net_error_tip3)
        } else {
            EventTracker6.logClick("神象云设置页_充值")
            CloudGuestCheckHelper.checkLogin(this, "充值") { login -> if (login) viewModel.openRecharge(mContext) }
        }
    }

    private fun onCarryOverClick(v: View?) {
        // The carry-over event is reported whether or not demo mode blocked the navigation.
        if (AppKv.isDemoAccBookMode2) {
            ToastUtils.showToast("当前为演示账本，不支持该功能")
        } else {
            MRouter.get().build("/cloudbook/cloud_carry_over").navigation()
        }
        CloudEventReporter.reportOperation(1, "神象云账本设置页_账本结转")
        runIfLoggedIn { }
    }

    // ── Member click handling ──
    private fun onMoreMembersClick() {
        // Cloud books ignore member clicks; business books open the staff list, logged-in share
        // books open the member screen, and all others go to the share center.
        if (AccountBookUtils.isCloudBook()) return
        if (BizBookHelper.isBizBook()) {
            StaffListActivity.start(this)

            if (BizBookHelper.isBeautyBook()) {
                // Member count from the strip goes along as extra data; with no strip it becomes
                // the string "null".
                EventTracker6.logClickWithExtra(
                    "美业账本_管店_人数",
                    accountBookMemberLayout?.mMemberNum.toString()
                )
            } else if (BizBookHelper.isRetailBook()) {
                EventTracker6.logClickWithExtra(
                    "零售_管店_店铺成员",
                    accountBookMemberLayout?.mMemberNum.toString()
                )
            } else if (BizBookHelper.isMemberBook()) {
                EventTracker6.logClickWithExtra(
                    "收钱账本_管店_人数",
                    accountBookMemberLayout?.mMemberNum.toString()
                )
            }
        } else if (AccountManager.hasUserAccount() && viewModel.getAccountBook()?.isShareBook() == true) {
            EventTracker6.logClick("更多_记账人_更多")
            val intent = Intent(mContext, AccountBookMemberActivityV12::class.java)
            intent.putExtra("isFromAccounter", true)
            startActivity(intent)
        } else {
            navigateToShareCenter()
        }
    }

    private fun onAddMemberClick(): Boolean {
        val memberState = viewModel.getInviteInfoValue()
        // An active promotion opens its forum link; otherwise the invite screen depends on the
        // book type.
        if (memberState.isEnable) {
            val forumUrl = memberState.bookActLink
            MRouter.get().build("/forum/detail")
                .withString("url", forumUrl)
                .navigation(this)
            EventTracker6.logClick("更多_记账人_点我参加")
        } else {
            EventTracker6.logClick("更多_记账人_邀请")
            if (BizBookHelper.isBeautyBook()) {
                AddStaffActivity.start(this)
                EventTracker6.logClick("美业账本_管店_邀请手艺人")
            } else if (BizBookHelper.isRetailBook()) {
                RoleListActivity.start(this)
                EventTracker6.logClick("零售_管店_邀请")
            } else if (BizBookHelper.isMemberBook()) {
                AddStaffActivity.start(this)
                EventTracker6.logClick("收钱账本_管店_邀请")
            } else {
                // Other book types open nothing and return false, after the invite click has
                // already been logged.
                return false
            }
        }
        return true
    }

    /**
     * Screen-view analytics per business book type, then the general settings view report for
     * every book.
     */
    private fun recordSettingViewAction() {
        if (BizBookHelper.isBeautyBook()) {
            EventTracker6.logView("美业账本_管店")
        } else if (BizBookHelper.isRetailBook()) {
            EventTracker6.logClick("零售_管店_浏览")
        } else if (BizBookHelper.isMemberBook()) {
            EventTracker6.logView("收钱账本_管店")
        }
        CloudEventReporter.reportOperation(0, "神象云账本设置页")
        runIfLoggedIn { }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val config = viewModel.getSettingConfig()
        // The settings config's own result callback, if any, runs first for every result.
        config?.onActivityResult?.invoke(requestCode, resultCode, data)
        // An OK result reloads the config only for request 1; requests 2, 4/2022 and 5 are handled
        // only when the result is not OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                viewModel.loadSettingConfig()
            }
        } else if (requestCode == 2) {
            WidgetManager.getInstance().loadPermissionConfig()
        } else if (requestCode == 2022 || requestCode == 4) {
            viewModel.initData()
        } else if (requestCode == 5) {
            viewModel.loadBananaMoney()
        }
    }

    /** What the grid's item actions (SubscribeUiItemClickListener and its pieces) reach of this screen. */
    companion object {
        /**
         * Bridges from the grid's click listener into this activity's private state, so the
         * listener needs only an activity reference.
         */
        @JvmStatic
        fun getActivityContext(activity: SettingActivityV12): androidx.appcompat.app.AppCompatActivity = activity.mContext

        @JvmStatic
        fun runIfAllowed(activity: SettingActivityV12, title: String, action: () -> Unit) = activity.runIfAllowed(title, action)

        @JvmStatic
        fun getDemoRestrictedItems(activity: SettingActivityV12): List<String> = activity.demoRestrictedItems

        @JvmStatic
        fun onFunctionEntranceClick(activity: SettingActivityV12, funId: Int, item: BaseMenuItem) = activity.onFunctionItemClick(funId, item)

        /** Runs [action] only while the network is available. */
        @JvmStatic
        fun runWhenOnline(activity: SettingActivityV12, action: () -> Unit) {
            // Offline calls do nothing, with no toast.
            if (NetworkUtils.isAvailable(activity.mContext)) {
                action()
            }
        }
    }
}
