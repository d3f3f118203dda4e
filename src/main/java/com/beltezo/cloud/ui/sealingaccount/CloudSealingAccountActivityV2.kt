/*
 * Drives a screen where the user sets a time range, a title and optional account, member, merchant
 * and project filters, then requests sealing for that scope. Every choice is written into one
 * shared SelectSortScope. The SelectOperateHelper pickers fill it through callbacks, the clear
 * handlers empty it, and the confirm screen receives it. The seal button calls
 * CloudSealingAccountVM, and the two LiveData streams observed in subscribeUI either open
 * ConfirmSealingActivity or finish or toast on the result. Each filter row has an OptionUiState
 * that pairs the row with an "add" chip, so the row can be collapsed into the chip or expanded
 * from it.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.SelectSortScope
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.databinding.ActivitySealingAccountV2Binding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.R
import com.beltezo.widget.toolbar.SuiToolbar
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.json.JSONObject
import unnamed.EventTracker6
import unnamed.SelectTimeResult
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.TimeUtil
import unnamed.ViewAnimations2

class CloudSealingAccountActivityV2 : BaseToolBarActivity() {

    private val operateVm: OperateVM by ViewModelUtil.activityViewModel(this, OperateVM::class)
    /**
     * Receives the seal request from onSealClick; its toastMessage and sealingResult streams are
     * handled in subscribeUI.
     */
    private val sealingVm: CloudSealingAccountVM by ViewModelUtil.activityViewModel(this, CloudSealingAccountVM::class)
    /**
     * Assigned in onCreate before any init step runs; every listener and init method reads it, so
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActivitySealingAccountV2Binding

    /**
     * Taken when the activity object is constructed; onStop reports the milliseconds elapsed since
     * then.
     */
    private val openTime = System.currentTimeMillis()
    /**
     * Today at 23:59:59 in the default time zone; MILLISECOND is not reset, so it keeps the value
     * it had when the instance was created.
     */
    private val endCalendar: Calendar = Calendar.getInstance().also {
        it.setTime(Date())
        it.timeZone = TimeZone.getDefault()
        it[Calendar.HOUR_OF_DAY] = 23
        it[Calendar.MINUTE] = 59
        it[Calendar.SECOND] = 59
    }

    /**
     * The one mutable scope shared by the date picker, the four sort pickers, the clear handlers,
     * the seal button and the toastMessage observer.
     */
    private val selectScope = SelectSortScope()

    /**
     * Keyed by the companion names. Every entry starts with isFold = true, but initOptionViews
     * collapses all four, which leaves isFold false.
     */
    private val optionStates = mutableMapOf<String, OptionUiState>(
            ACCOUNT_NAME to OptionUiState(isHidden = false, isFold = true),
            MEMBER_NAME to OptionUiState(isHidden = false, isFold = true),
            MERCHANT_NAME to OptionUiState(isHidden = false, isFold = true),
            PROJECT_NAME to OptionUiState(isHidden = false, isFold = true)
    )

    companion object {

        // These names serve as the optionStates keys and also as a segment of the event labels, so
        // renaming one changes both.
        private const val ACCOUNT_NAME = "账户"
        private const val MEMBER_NAME = "成员"
        private const val MERCHANT_NAME = "商家"
        private const val PROJECT_NAME = "项目"
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    /**
     * Starts a permission request with block as its success callback, then returns isAllowed at
     * once. Callers therefore branch on the permission state at call time, not on how the request
     * ends. With an empty simpleTag the page name becomes "封账页_".
     */
    fun checkPermission(
            permissionCode: String,
            simpleTag: String,
            block: () -> Unit = {}
    ): Boolean {
        val pageName = "封账页_$simpleTag"
        PermissionManager.requestPermission(this, permissionCode, pageName, onSuccess = block, notPermission = { })
        return PermissionManager.isAllowed(permissionCode)
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // The value 2 given here is what onMenuItemSelect matches through gravity to recognise
        // this entry.
        menuItemList.add(ToastParams(applicationContext, 2, "封账记录"))
        return true
    }

    private fun initDefaultDate() {
        setLastMonthRange()
    }

    private fun initListeners() {
        // Back is routed to onBackClick, so leaving this way also logs an event before the
        // activity finishes.
        toolbar?.backIconView?.setOnClickListener(onBackClick)

        // 选择日期
        viewBinding.timeItem.setOnClickListener(onDateSelectClick)
        //标题点击
        viewBinding.titleEt.setOnClickListener(onTitleInputClick)
        //账户
        viewBinding.accountItem.setOnClickListener(onAccountSelectClick)

        // Logs the same label as onTitleInputClick whenever the field gains focus.
        viewBinding.titleEt.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                EventTracker6.logClickEvent("封账页_标题输入框")
            }
        }
        // 成员
        viewBinding.memberItem.setOnClickListener(onMemberSelectClick)
        //商家
        viewBinding.merchantItem.setOnClickListener(onMerchantSelectClick)
        //项目
        viewBinding.projectItem.setOnClickListener(onProjectSelectClick)

        //封账
        viewBinding.sealingAccountBtn.setOnClickListener(onSealClick)

        // 账户置空
        viewBinding.accountItemClose.setOnClickListener(onAccountClearClick)
        // 成员置空
        viewBinding.memberItemClose.setOnClickListener(onMemberClearClick)
        // 商家置空
        viewBinding.merchantItemClose.setOnClickListener(onMerchantClearClick)
        // 项目置空
        viewBinding.projectItemClose.setOnClickListener(onProjectClearClick)

        // add 账户
        viewBinding.flowTabLy.addAccountLayout.setOnClickListener(onAccountAddClick)
        // add 成员
        viewBinding.flowTabLy.addMemberLayout.setOnClickListener(onMemberAddClick)
        // add 商家
        viewBinding.flowTabLy.addCorpLayout.setOnClickListener(onMerchantAddClick)
        // add 项目
        viewBinding.flowTabLy.addProjectLayout.setOnClickListener(onProjectAddClick)
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Only the entry created with 2 in fillToolbarMenu is handled here; any other item goes to
        // the base class.
        if (suiMenuItem.gravity == 2) {
            // 打开封账记录
            openRecords()
            EventTracker6.logClickEvent("封账页_封账记录")
            return true
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * 设置为近上个月
     */
    private fun setLastMonthRange() {
        // 获取上个月第一天的00:00:00
        val preMonthFirstCalendar = Calendar.getInstance()
        preMonthFirstCalendar.time = Date()
        preMonthFirstCalendar.timeZone = TimeZone.getDefault()
        // Shifting the month before setting the day keeps the result inside the previous month.
        // For example, on March 31 the shift gives the last day of February, and setting day 1
        // then yields February 1 00:00:00.000.
        preMonthFirstCalendar.add(Calendar.MONTH, -1)
        preMonthFirstCalendar[Calendar.DAY_OF_MONTH] = 1
        preMonthFirstCalendar[Calendar.HOUR_OF_DAY] = 0
        preMonthFirstCalendar[Calendar.MINUTE] = 0
        preMonthFirstCalendar[Calendar.SECOND] = 0
        preMonthFirstCalendar[Calendar.MILLISECOND] = 0

        //预存储上个月的最后一天 23:59:59
        val preMonthLastCalendar = Calendar.getInstance()
        // Read from a fresh instance, which already holds the current time, so it matches the
        // month of the Date set on the next line.
        val currentMonth = preMonthLastCalendar[Calendar.MONTH]
        preMonthLastCalendar.time = Date()
        preMonthLastCalendar.timeZone = TimeZone.getDefault()
        //获取上个月最后一天的 23:59:59
        // 先回到月初，避免切换月份时日期溢出到下个月
        preMonthLastCalendar[Calendar.DAY_OF_MONTH] = 1
        // In January this is -1. A lenient Calendar, the default, rolls that back to December of
        // the previous year. For example, on March 31 the day is first set to 1, the month becomes
        // February, and getActualMaximum then gives 28 or 29.
        preMonthLastCalendar[Calendar.MONTH] = currentMonth - 1
        preMonthLastCalendar[Calendar.DAY_OF_MONTH] = preMonthLastCalendar.getActualMaximum(
                Calendar.DAY_OF_MONTH
        )
        preMonthLastCalendar[Calendar.HOUR_OF_DAY] = 23
        preMonthLastCalendar[Calendar.MINUTE] = 59
        preMonthLastCalendar[Calendar.SECOND] = 59
        // The end bound is therefore 23:59:59.000 on the month's last day.
        preMonthLastCalendar[Calendar.MILLISECOND] = 0

        // Both bounds are stored as epoch milliseconds in string form. The display text joins the
        // two dates with "-", while the range branch of the date picker joins them with "~".
        selectScope.apply {
            this.startTime = preMonthFirstCalendar.timeInMillis.toString()
            this.endTime = preMonthLastCalendar.timeInMillis.toString()
            this.timeStyle = "上月"
            this.time = "${TimeUtil.formatDotDate(preMonthFirstCalendar.timeInMillis)}-${
                TimeUtil.formatDotDate(
                        preMonthLastCalendar.timeInMillis
                )
            }"
        }

        // Writes to the binding, so initDefaultDate must run after the inflate in onCreate.
        viewBinding.timeItemTv1.text = selectScope.timeStyle
        viewBinding.timeItemTv2.text = selectScope.time
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivitySealingAccountV2Binding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Order matters: option views are linked and collapsed first, then the default range is
        // shown, then listeners are attached, and finally the LiveData observers are registered.
        initOptionViews()
        initDefaultDate()
        initListeners()
        subscribeUI()
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logView("封账页")
    }

    override fun onStop() {
        super.onStop()
        val params = JSONObject().apply {
            // The value is the total time since construction, so every later stop reports a larger
            // number, not the time of the latest visit.
            putOpt("time_op", (System.currentTimeMillis() - openTime).toString())
        }
        EventTracker6.logLeave("封账页_离开", params.toString())
    }

    /**
     * Uses the non-animated path and is meant for setting up the initial layout.
     */
    private fun collapseAllOptions() {
        optionStates.forEach {
            collapseOption(it.key, false)
        }
    }

    /**
     * Hides the item row (first) and shows the add chip (second). With animation, the height and
     * width helpers are used instead, and the third element, the chip's TextView, is passed along
     * for the width animation. A key that is not in the map does nothing.
     */
    private fun collapseOption(optionName: String, withAnimator: Boolean) {
        optionStates[optionName]?.apply {
            this.optionViewGroup?.let {
                if (withAnimator) {
                    ViewAnimations2.animateHeightAndClick(it.first, false, false)
                    ViewAnimations2.animateWidth(it.second, it.third, true)
                } else {
                    it.first.visibility = View.GONE
                    it.second.visibility = View.VISIBLE
                }
            }
            this.isFold = false
        }
    }

    /**
     * Mirror of collapseOption: it shows the item row, hides the add chip and sets isFold to true.
     */
    private fun expandOption(optionName: String, withAnimator: Boolean) {
        optionStates[optionName]?.apply {
            this.optionViewGroup?.let {
                if (withAnimator) {
                    ViewAnimations2.animateHeightAndClick(it.first, true, false)
                    ViewAnimations2.animateWidth(it.second, it.third, false)
                } else {
                    it.first.visibility = View.VISIBLE
                    it.second.visibility = View.GONE
                }
            }
            this.isFold = true
        }
    }

    private fun subscribeUI() {
        // On each emission, the current title text, or "" when null, is copied into selectScope.
        // The confirm screen is then started with the scope and the emitted value as the operate
        // name.
        sealingVm.toastMessage.observe(this) { operateName ->
            val title = viewBinding.titleEt.text ?: ""
            selectScope.apply {
                this.title = title.toString()
            }
            ConfirmSealingActivity.start(mContext, selectScope, operateName)
        }

        sealingVm.sealingResult.observe(this) {
            // A non-empty id closes this screen; an empty id leaves the user here with a failure
            // toast.
            if (it.id.isNotEmpty()) {
                finish()
            } else {
                ToastUtils.show("封账失败")
            }
        }
    }

    private fun openRecords() {
        // The success block is empty, so navigation depends only on the permission state this call
        // returns right away.
        val requestSuccess = checkPermission("07000103", "顶部按钮_封账记录") {

        }
        if (requestSuccess) {
            MRouter.get().build("/cloudbook/cloud_sealing_account_records")
                    .withString("dfrom", "封账页_顶部按钮_封账记录")
                    .navigation(mContext)
        }
    }

    fun buildSelectionSummary(selectItemName: ArrayList<String>, allItemName: ArrayList<String>): String {
        // Compares the number of selected names with the number of all ids. For example, with 5
        // items: 5 selected gives "全选"; 3 selected gives "A, B, C等3个"; 1 selected gives just that
        // name; 0 selected gives "". If both counts are 0, the result is also "全选".
        return if (selectItemName.size == allItemName.size) {
            "全选"
        } else if (selectItemName.size in 2..allItemName.size) {
            "${selectItemName.joinToString()}等${selectItemName.size}个"
        } else {
            selectItemName.joinToString()
        }
    }

    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setTintMenuIcon(false)
        toolbar?.setToolbarType(4)
        toolbar?.setCenterTitle("封账")
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.color_surface))
        toolbar?.setTextAndIconColor(ContextCompat.getColor(this, R.color.color_on_surface))
    }

    /**
     * Links each key to its item row, add layout and add label, then collapses all four without
     * animation, so only the add chips are visible at first.
     */
    private fun initOptionViews() {
        optionStates[ACCOUNT_NAME]?.apply {
            this.optionViewGroup = Triple(viewBinding.accountItem, viewBinding.flowTabLy.addAccountLayout, viewBinding.flowTabLy.addAccountText)
        }

        optionStates[MEMBER_NAME]?.apply {
            this.optionViewGroup = Triple(viewBinding.memberItem, viewBinding.flowTabLy.addMemberLayout, viewBinding.flowTabLy.addMemberText)
        }

        optionStates[MERCHANT_NAME]?.apply {
            this.optionViewGroup = Triple(viewBinding.merchantItem, viewBinding.flowTabLy.addCorpLayout, viewBinding.flowTabLy.addCorpText)
        }

        optionStates[PROJECT_NAME]?.apply {
            this.optionViewGroup = Triple(viewBinding.projectItem, viewBinding.flowTabLy.addProjectLayout, viewBinding.flowTabLy.addProjectText)
        }
        collapseAllOptions()
    }

    private val onBackClick: (View) -> Unit = {
        finish()
        EventTracker6.logClickEvent("封账页_返回")
    }

    /**
     * 选择日期
     */
    private val onDateSelectClick: (View) -> Unit = {
        SelectOperateHelper.navToOperateTimeSelect(mContext, selectScope.timeStyle, selectScope.startTime,
                selectScope.endTime, "封账页_选择封账范围弹窗") { selectDateBaseResult ->
            if (selectDateBaseResult is SelectTimeResult) {
                // Both bounds at -1 mean nothing was picked; the labels and the scope are left as
                // they were.
                if (selectDateBaseResult.startTime == -1L && selectDateBaseResult.endTime == -1L) {
                    //不做操作，点空没反应
                } else {
                    viewBinding.timeItemTv1.text = selectDateBaseResult.timeStyle
                    selectScope.timeStyle = selectDateBaseResult.timeStyle
                    // The style string picks the case. "截止当前" keeps only an end bound, "全部日期"
                    // clears every bound and shows a hint, and any other style stores a start–end
                    // range.
                    when (selectDateBaseResult.timeStyle) {
                        "截止当前" -> { //时间
                            viewBinding.timeItemTv2.text = TimeUtil.formatDotDate(
                                    selectDateBaseResult.endTime
                            )

                            // An empty start with a filled end marks an open-ended range running
                            // up to the chosen date.
                            selectScope.startTime = ""
                            selectScope.endTime = selectDateBaseResult.endTime.toString()
                            selectScope.time = TimeUtil.formatDotDate(selectDateBaseResult.endTime) ?: ""
                        }
                        "全部日期" -> { //全部日期
                            viewBinding.timeItemTv2.text = "选择后包括未来所有时间的流水不可新增/编辑/删除"
                            // All three fields are emptied, so the seal request receives empty
                            // strings for both bounds.
                            selectScope.startTime = ""
                            selectScope.endTime = ""
                            selectScope.time = ""
                        }
                        else -> {//时间段
                            viewBinding.timeItemTv2.text = "${
                                TimeUtil.formatDotDate(
                                        selectDateBaseResult.startTime
                                )
                            }~${
                                TimeUtil.formatDotDate(
                                        selectDateBaseResult.endTime
                                )
                            }"
                            // Both bounds are stored as epoch-millisecond strings, the same form
                            // that setLastMonthRange writes.
                            selectScope.startTime = selectDateBaseResult.startTime.toString()
                            selectScope.endTime = selectDateBaseResult.endTime.toString()
                            selectScope.time = "${TimeUtil.formatDotDate(selectDateBaseResult.startTime)}~${TimeUtil.formatDotDate(selectDateBaseResult.endTime)}"
                        }
                    }
                }
            }
        }
        EventTracker6.logClickEvent(String.format("封账页_%s_%s", "选择封账范围", "日期"))
    }

    /**
     * 标题输入框点击
     */
    private val onTitleInputClick: (View) -> Unit = {
        EventTracker6.logClickEvent("封账页_标题输入框")
    }

    /**
     * 选择账户
     */
    private val onAccountSelectClick: (View) -> Unit = {
        SelectOperateHelper.navToOperateSort(mContext, TagTypeForPicker.Account, selectScope.accountIds,"封账页_选择封账范围弹窗") {
            // Select-all is decided by comparing name and id counts, the same rule
            // buildSelectionSummary uses for its "全选" label.
            val selectAll = it.selectNameList.size == it.allIdList.size

            selectScope.apply {
                // Replaces the previous selection instead of appending to it. The current ids are
                // also what this call passed to the picker.
                this.accountIds.clear()
                this.accountName.clear()
                this.accountIds.addAll(it.selectIdList)
                this.accountName.addAll(it.selectNameList)
                this.isAccountSelectAll = selectAll
            }
            viewBinding.accountItemTv.text = buildSelectionSummary(it.selectNameList,it.allIdList)
        }
        EventTracker6.logClickEvent(String.format("封账页_%s_%s", "选择封账范围", ACCOUNT_NAME))
    }

    /**
     * 选择成员
     */
    private val onMemberSelectClick: (View) -> Unit = {
        SelectOperateHelper.navToOperateSort(mContext, TagTypeForPicker.Member,
                selectScope.memberIds, "封账页_选择封账范围弹窗") {
            // Same replace-then-flag pattern as the account picker, here for the member fields.
            val selectAll = it.selectNameList.size == it.allIdList.size

            selectScope.apply {
                this.memberIds.clear()
                this.memberName.clear()
                this.memberIds.addAll(it.selectIdList)
                this.memberName.addAll(it.selectNameList)
                this.isMemberIdsSelectAll = selectAll
            }

            viewBinding.memberItemTv.text = buildSelectionSummary(it.selectNameList,it.allIdList)
        }
        EventTracker6.logClickEvent(String.format("封账页_%s_%s", "选择封账范围", MEMBER_NAME))
    }

    /**
     * 选择商家
     */
    private val onMerchantSelectClick: (View) -> Unit = {
        SelectOperateHelper.navToOperateSort(mContext, TagTypeForPicker.Merchant,
                selectScope.merchantIds, "封账页_选择封账范围弹窗") {
            // Same replace-then-flag pattern as the account picker, here for the merchant fields.
            val selectAll = it.selectNameList.size == it.allIdList.size

            selectScope.apply {
                this.merchantIds.clear()
                this.merchantName.clear()
                this.merchantIds.addAll(it.selectIdList)
                this.merchantName.addAll(it.selectNameList)
                this.isMerchantIdsSelectAll = selectAll
            }

            viewBinding.merchantItemTv.text = buildSelectionSummary(it.selectNameList,it.allIdList)
        }
        EventTracker6.logClickEvent(String.format("封账页_%s_%s", "选择封账范围", MERCHANT_NAME))
    }

    /**
     * 选择项目
     */
    private val onProjectSelectClick: (View) -> Unit = {
        SelectOperateHelper.navToOperateSort(mContext, TagTypeForPicker.Project, selectScope.projectIds,
                "封账页_选择封账范围弹窗") {
            // Same replace-then-flag pattern as the account picker, here for the project fields.
            val selectAll = it.selectNameList.size == it.allIdList.size
            selectScope.apply {
                this.projectIds.clear()
                this.projectName.clear()
                this.projectIds.addAll(it.selectIdList)
                this.projectName.addAll(it.selectNameList)
                this.isProjectIdsSelectAll = selectAll
            }

            viewBinding.projectItemTv.text = buildSelectionSummary(it.selectNameList,it.allIdList)
        }
        EventTracker6.logClickEvent(String.format("封账页_%s_%s", "选择封账范围", PROJECT_NAME))
    }

    /**
     * 封账按钮点击
     */
    private val onSealClick: (View) -> Unit = {
        val permitted = checkPermission("07000101", "底部按钮_封账") {

        }

        if (permitted) {
            // The title is checked only after the permission test passes; a null or empty title
            // shows a toast and no request is made.
            val title = viewBinding.titleEt.text
            if (title?.isNotEmpty() == true) {
                // Sends the time strings, the four id lists and the title. The toastMessage
                // observer later copies the title into selectScope again before opening the
                // confirm screen.
                sealingVm.confirmSealingStatus(
                    selectScope.startTime,
                    selectScope.endTime,
                    selectScope.accountIds,
                    selectScope.memberIds,
                    selectScope.merchantIds,
                    selectScope.projectIds,
                    title.toString()
                )
            } else {
               // The click event below is still logged, whatever the permission or title outcome.
               ToastUtils.show("请输入标题")
            }
        }
        EventTracker6.logClickEvent("封账页_封账")
    }

    private val onAccountClearClick: (View) -> Unit = {
        selectScope.apply {
            // Empties this row's ids and names and collapses it with animation; the select-all
            // flag and the row label are not touched here.
            this.accountIds.clear()
            this.accountName.clear()
        }
        collapseOption(ACCOUNT_NAME, true)
        EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", ACCOUNT_NAME, "删除"))
    }

    private val onMemberClearClick: (View) -> Unit = {
        selectScope.apply {
            // Same clear-and-collapse handling as accounts, for members.
            this.memberIds.clear()
            this.memberName.clear()
        }
        collapseOption(MEMBER_NAME, true)
        EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", MEMBER_NAME, "删除"))
    }

    private val onMerchantClearClick: (View) -> Unit = {
        selectScope.apply {
            // Same clear-and-collapse handling as accounts, for merchants.
            this.merchantIds.clear()
            this.merchantName.clear()
        }
        collapseOption(MERCHANT_NAME, true)
        EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", MERCHANT_NAME, "删除"))
    }

    private val onProjectClearClick: (View) -> Unit = {
        selectScope.apply {
            // Same clear-and-collapse handling as accounts, for projects.
            this.projectIds.clear()
            this.projectName.clear()
        }
        collapseOption(PROJECT_NAME, true)
        EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", PROJECT_NAME, "删除"))
    }

    /**
     * The label is reset before the permission check, so it changes whatever the outcome. The row
     * expands, and the event is logged, only when permission is already granted.
     */
    private val onAccountAddClick: (View) -> Unit = {
        viewBinding.accountItemTv.text = "请选择"
        val permit = checkPermission("07000104", "") { }
        if (permit) {
            expandOption(ACCOUNT_NAME, true)
            EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", ACCOUNT_NAME, "添加"))
        }
    }

    /**
     * Same flow as the account add chip, using the member permission code.
     */
    private val onMemberAddClick: (View) -> Unit = {
        viewBinding.memberItemTv.text = "请选择"
        val permit = checkPermission("07000105", "") { }
        if (permit) {
            expandOption(MEMBER_NAME, true)
            EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", MEMBER_NAME, "添加"))
        }
    }

    /**
     * Same flow as the account add chip, using the merchant permission code.
     */
    private val onMerchantAddClick: (View) -> Unit = {
        viewBinding.merchantItemTv.text = "请选择"
        val permit = checkPermission("07000106", "") { }
        if (permit) {
            expandOption(MERCHANT_NAME, true)
            EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", MERCHANT_NAME, "添加"))
        }
    }

    /**
     * Same flow as the account add chip, using the project permission code.
     */
    private val onProjectAddClick: (View) -> Unit = {
        viewBinding.projectItemTv.text = "请选择"
        val permit = checkPermission("07000107", "") { }
        if (permit) {
            expandOption(PROJECT_NAME, true)
            EventTracker6.logClickEvent(String.format("封账页_%s_%s_%s", "选择封账范围", PROJECT_NAME, "添加"))
        }
    }

    /**
     * Holds one filter row's views and fold flag. The Triple holds the item row, the add layout
     * and the add label, and collapseOption and expandOption read it. Those two methods set isFold
     * to false and true respectively.
     */
    data class OptionUiState(var optionViewGroup: Triple<ViewGroup, ViewGroup, TextView>? = null, val isHidden: Boolean, var isFold: Boolean) {
        override fun toString(): String =
                "OptionUisState(optionViewGroup=$optionViewGroup, isHidden=$isHidden, isFold=$isFold)"
    }
}
