/*
 * Screen for adding or editing a transaction. onCreate reads intent extras, which onIntentReceived
 * may fill from web parameters, and sets the trade type, the edit, copy or template mode and the
 * starting amount in the activity-scoped view models. setupTabs builds a ViewPager2 with one page
 * per enabled trade type and keeps it in step with the tab layout through selectTransType.
 * getCurrentFragment finds a page by the tag ViewPager2 derives from its item id. The compose
 * keyboard drives the current page through the fragment hooks, while the activity, as
 * BookKeepingHost, shows or hides the keyboard container and writes amounts into shareVm's UI
 * state.
 */
package com.beltezo.cloud.ui.bookkeeping

import android.graphics.Paint
import android.view.View
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.core.GuideLayout
import com.app.hubert.guide.listener.OnGuideChangedListener
import unnamed.dipToPx
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.HighlightOptions
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CommonCloudConfig
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.Template
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.CloudCheckoutActivityBinding
import com.beltezo.cloud.manager.CloudBookConfigManager
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.askaddpermission.AskCloudPermissionHelper
import com.beltezo.cloud.ui.bookkeeping.data.WebTransData
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransShareVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudTransTemplateVM
import com.beltezo.cloud.ui.bookkeeping.widget.StandKeyBoardCustomView
import com.beltezo.cloud.ui.bookkeeping.widget.StandardKeyBoard
import com.beltezo.cloud.ui.invite.bookkeeper.robot.view.RobotJobGuideTipDialog
import com.beltezo.cloud.ui.robot.RobotSelectionDialog
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.view.RobotDestination
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingActivity
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingVM
import com.beltezo.cloud.ui.widget.dialog.OperateDialogEntity
import com.beltezo.cloud.ui.widget.dialog.OperateNotificationDialog
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.data.kv.AppKv
import com.beltezo.data.kv.AppKvUtils
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.toolbar.SuiToolbar
import kotlin.math.abs
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import unnamed.AccountBookUtils
import unnamed.AddTransCounterStore
import unnamed.AppWidgetTracker
import unnamed.BaseApplication
import unnamed.BookKeepingNavigator
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.JsonUtils3
import unnamed.KeyboardUtils
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import unnamed.NetworkUtils2
import unnamed.NotifyTemplateMapper
import unnamed.OperationAnalytics
import unnamed.RecordCodes
import unnamed.RobotJobContent
import unnamed.getStatusBarHeight
import unnamed.normalizeAmount
import unnamed.TabIndicatorHelper
import unnamed.TaskTracker
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.TransTemplateUtil
import unnamed.ViewThemeHelper
import unnamed.WidgetManager
import unnamed.observeEvents
import com.beltezo.cloud.data.TagTypeForPicker

/**
 * 引导层显示时去掉画笔的模糊效果
 */
class GuideBlurRemoveListener : OnGuideChangedListener {
    /**
     * Uses reflection to reach the guide library's currentLayout field and that layout's mPain
     * paint. It removes the paint's mask filter and switches the layout to software rendering. If
     * either field is missing or inaccessible, the exception is printed and the guide keeps its
     * default drawing.
     */
    override fun onShowed(controller: Controller) {
        try {
            val layoutField = controller.javaClass.getDeclaredField("currentLayout")
            layoutField.isAccessible = true
            val guideLayout = layoutField.get(controller) as GuideLayout
            val paintField = guideLayout.javaClass.getDeclaredField("mPain")
            paintField.isAccessible = true
            val paint = paintField.get(guideLayout) as Paint
            paint.maskFilter = null
            guideLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            guideLayout.requestLayout()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun onRemoved(controller: Controller) {
    }
}

/**
 * Also acts as the BookKeepingHost that each page finds by casting its activity.
 */
class BookKeepingActivity : BaseObserverTitleBarTransActivityV12()
    ,BaseBookKeepingFragment.BookKeepingHost {

    /**
     * Activity-scoped state for the keyboard: amount, note, calculation stack and UI flags.
     */
    private val shareVm: CloudTransShareVM by ViewModelUtil.activityViewModel(this, CloudTransShareVM::class)

    private val templateVm: CloudTransTemplateVM by ViewModelUtil.activityViewModel(this, CloudTransTemplateVM::class)

    private val settingVm: CloudTransSettingVM by ViewModelUtil.activityViewModel(this, CloudTransSettingVM::class)

    /**
     * Holds the current tradeType, the selected id, the member-edit flags and the tag loading;
     * most decisions in this class read it.
     */
    private val globalVm: CloudBookkeepingGlobalVM by ViewModelUtil.activityViewModel(this, CloudBookkeepingGlobalVM::class)

    private lateinit var binding: CloudCheckoutActivityBinding

    /**
     * Replaced in onCreate by the web data extra. Its lenderId delays finish after a false save
     * result, and it is passed into every transaction page.
     */
    private  var webTransData = WebTransData()

    private var isCheckoutMode = false

    /**
     * Transaction passed in for editing, copying or template use; each page receives a copy
     * retargeted to its own trade type.
     */
    private var editTransaction : Transaction? = null

    /**
     * Also set to true when a template matching the intent's templateName is opened.
     */
    private var isFromTemplateTrans = false

    private var isCopyMode = false

    private var isUseTemplate = false

    private var useTransTime = false

    /**
     * Re-read from the book user config on every onResume; used only in analytics payloads here.
     */
    private var pickerPanelMode : BookUserEntity.PickerPanelMode = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE

    /**
     * Kept even on state restore; with memberEditable it forces createFragment to build this trade
     * type's page.
     */
    private var webTradeType: String? = null

    /**
     * Passed to every tag load; syncTaskFilters reruns loads only for the picker types present
     * among its taskStates keys.
     */
    private val taskFilterSet = TaskTracker()

    /**
     * Source tag for analytics and pages; replaced by the settings screen's result.
     */
    private var dFrom : String? = null

    private var guideController: Controller? = null

    private var isGuideShowing = false

    /**
     * Set only at the end of onCreate, so an early finish reports no stay duration in onDestroy.
     */
    private var startTimeMillis: Long? = null

    /**
     * 开启交易类型后待切换到的类型
     */
    private var pendingTradeType: String ?= null

    /**
     * 新添加的机器人模板ID，弹出机器人设置弹窗后置为null
     */
    private var newRobotTemplateId : String ?= null

    /**
     * Order matters: the checks that can finish come before inflation, the trade type is settled
     * before the views are built, and observers are bound before the adapter is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the layout is inflated; getCurrentFragment checks whether binding is
        // initialized for this case.
        if(!AccountBookUtils.isCurrentBookFlag()){
            finish()
            return
        }

        // The default trade type below reads transPageTypes.value as it stands at that moment.
        settingVm.refreshSettings()

        AppWidgetTracker.trackLaunch(intent)

        dFrom = intent.getStringExtra("extra_key_dfrom")

        isFromTemplateTrans = intent.getBooleanExtra("extra_key_is_from_template_trans", false)
        isUseTemplate = intent.getBooleanExtra("extra_key_is_use_template", false)
        isCopyMode = intent.getBooleanExtra("extra_key_extra_is_copy", false)
        useTransTime = intent.getBooleanExtra("extra_key_use_trans_time", false)

        (intent.getParcelableExtra<Transaction>("extra_key_edit_trans"))?.let { trans ->
            editTransaction = trans
            // Only on a fresh start, so a restored amount is not overwritten. Payout, income, debt
            // relief and refund show transAmount; other types show fromAmount. For example, a
            // transfer shows its fromAmount.
            if (savedInstanceState == null) {
                if (trans.id.isNotEmpty() || isCopyMode || isFromTemplateTrans) {
                    val editTradeType = trans.tradeType
                    shareVm.amountLiveData.value = MoneyFormatUtil.formatMoneySigned(
                        if (editTradeType == TradeType.PAYOUT.value || editTradeType == TradeType.INCOME.value ||
                            editTradeType == TradeType.DEBT_RELIEF.value || editTradeType == TradeType.REFUND.value
                        ) trans.transAmount else trans.fromAmount
                    )
                    shareVm.uiState.update {
                        it.copy(isNeedClearOldAmount = true)
                    }
                }
            }
        }

        // Runs before globalVm.tradeType is assigned below, so its BALANCE check sees the value
        // the view model holds at this point.
        initInputData()

        if (savedInstanceState == null) {
            // The explicit extra wins. Otherwise the first configured page type that is not
            // ADD_TEMPLATE_TRANS is used, and ADD_TEMPLATE_TRANS is the fallback when there is
            // none.
            globalVm.tradeType = (intent.getStringExtra("extra_key_trade_type")
                ?: settingVm.transPageTypes.value?.firstOrNull {
                    it != TransPageType.ADD_TEMPLATE_TRANS
                }?.tradeType ?: TransPageType.ADD_TEMPLATE_TRANS.tradeType)
        }

        // A web trade type overrides the default only on a fresh start, but it is stored for
        // createFragment in every case.
        val intentTradeType = intent.getStringExtra("extra_from_web_trade_type")
        if(intentTradeType != null) {
            if (savedInstanceState == null) {
                globalVm.tradeType = intentTradeType
            }
            webTradeType = intentTradeType
        }

        // Defaults to single-tab mode when a transaction is being edited; the switch is shown only
        // when not in this mode.
        globalVm.memberEditable = intent.getBooleanExtra("extra_key_single_tab_for_edit", editTransaction != null)
        globalVm.switchOn = !globalVm.memberEditable

        // In copy mode selectedId is left as it is, so the source transaction's id is not
        // selected.
        if(!isCopyMode) {
            globalVm.selectedId = editTransaction?.id ?: ""
        }
        // An unparsable amount is logged and becomes 0.0 before formatting; for example "abc"
        // yields the formatted value of 0.0.
        intent.getStringExtra("extra_from_web_trans_amount_id")?.let {
            val amount = try {
                it.toDouble()
            } catch (e: Exception) {
                LogHelper.logDetailed("","suicloud", "AddCloudTransActivity", e.message)
                0.0
            }
            shareVm.setAmount(MoneyFormatUtil.formatMoneySigned(amount))
        }

        val data = intent.getSerializableExtra("extra_from_web_trade_data") as WebTransData
        this.webTransData = data
        val transId = data.transId
        // The web data's transId selects the transaction unless this is a copy.
        if (transId != null && !isCopyMode) {
            globalVm.selectedId = transId
        }

        // The letter list depends only on globalVm.effectiveId: "U" and "R" when it is true, "C"
        // otherwise.
        val debtCheckTypes = mutableListOf<String>().apply {
            if (globalVm.effectiveId) {
                add("U")
                add("R")
            }else{
                add("C")
            }
        }
        globalVm.debtTransIds = debtCheckTypes

        // Balance, liability and creditor change entries cannot be edited or copied, so a toast is
        // shown and the activity finishes before any layout is inflated.
        if (globalVm.effectiveId || isCopyMode) {
            val tradeType = editTransaction?.tradeType ?: ""
            if (tradeType == TradeType.BALANCE_CHANGED.value || tradeType == TradeType.LIABILITY_CHANGED.value || tradeType == TradeType.CREDITOR_CHANGED.value) {
                ToastUtils.showToast("抱歉，${TradeType.getTitleByValue(tradeType)}不可以编辑")
                finish()
                return
            }
        }

        // Inflated only after every early finish above, so later code can use binding.
        binding = CloudCheckoutActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        window.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface))
        )

        //恢复数据
        if(savedInstanceState != null){
            // Reads the keys written in onSaveInstanceState. Keyboard visible leads to
            // onResetInput, otherwise onInputHidden; the saved amount is then restored into
            // shareVm.
            if(savedInstanceState.getBoolean("extra.KeyboardVisible", false)){
                getCurrentFragment()?.onResetInput()
            }else{
                getCurrentFragment()?.onInputHidden()
            }
            savedInstanceState.getString("extra.showAmount")?.also { shareVm.setAmount(it) }
        }

        // Observers are registered first so the page callback is already active when initViews
        // installs the adapter.
        bindObservers()

        initViews()

        // Editing needs the update code and adding needs the add code. Without the permission the
        // ask flow runs, and both of its outcomes reload the permission configs and finish. With
        // it, tag data loads after 200 ms.
        val permissionKey = if (globalVm.effectiveId) {
            RecordCodes.updateCode
        } else {
            RecordCodes.addCode
        }
        if (!WidgetManager.getCloudBookProvider().checkPermission(permissionKey)) {
            //无流水权限->去添加
            AskCloudPermissionHelper.askPermission(this, bizCode = permissionKey, dfrom = "记一笔", onSuccess = {
                CloudBookConfigManager.loadPermissionConfigs()
                finish()
            }) {
                CloudBookConfigManager.loadPermissionConfigs()
                finish()
            }
        }else{
            handler.postDelayed({ applyTags() }, 200)
        }

        val accountSettings = AppKv.instance
        // State 2 shows the notification bar. State 1 starts the newbie guide when online; offline
        // it moves straight to 2, so the guide is skipped.
        if (accountSettings.addTransGuideState == 2) {
            val composeView = findViewById<ComposeView>(R.id.composeView)
            NotificationBarHelper.showNotificationBar(composeView, "JYBTZL")
        }
        if (accountSettings.addTransGuideState == 1) {
            if (NetworkUtils2.isNetworkAvailable(this)) {
                EventTracker6.logView("账本管理_新手引导页_记一笔页")
                showNewbieGuideIfNeeded()
            }else{
                accountSettings.addTransGuideState = 2
            }
        }

        showRobotGuideTip()

        startTimeMillis = System.currentTimeMillis()
    }

    /**
     * Saves what onCreate restores: whether the custom keyboard container is visible, and the
     * amount string.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("extra.KeyboardVisible", binding.keyboardContainer.visibility == View.VISIBLE)
        outState.putString("extra.showAmount", shareVm.getAmount())
    }

    /**
     * The page types to show depend on tradeType, so the template override below has to run before
     * filtering and setupTabs.
     */
    private fun initViews() {
        toolbar.setTextAndIconColor(
            ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C)
        )

        val drawable = toolbar.backIconView.drawable
        drawable?.setTint(
            ContextCompat.getColor(this, com.beltezo.widget.R.color.color_on_surface_312C2C)
        )
        toolbar.setBackIcon(drawable)
        toolbar.setToolbarBackgroundColor(
            ContextCompat.getColor(this, com.beltezo.widget.R.color.color_surface)
        )

        val isEnableDefaultTemplate: Boolean =
            intent.getBooleanExtra("key_default_open_page_template_is_enable", false)
        val templateName = intent.getStringExtra("templateName")
        // A template name or the default-template flag forces the TEMPLATE trade type, replacing
        // what onCreate chose.
        if (!templateName.isNullOrEmpty() || isEnableDefaultTemplate) {
            globalVm.tradeType = TradeType.TEMPLATE.value
        }

        findViewById<StandKeyBoardCustomView>(R.id.keyboardComposeView).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            // The trade-type switch on the keyboard is shown only outside single-tab mode.
            shareVm.uiState.update {
                it.copy(isNeedShowSwitch = !globalVm.memberEditable)
            }

            // Each callback first removes the newbie guide, so any keyboard interaction dismisses
            // it. It then forwards to the page for the current tradeType; collapsing also clears
            // the page's detail text.
            StandardKeyBoard(this, shareVm).apply {
                onCollapse = {
                    removeGuide()
                    getCurrentFragment()?.onClearInput()
                    getCurrentFragment()?.onDetailChanged("")
                }
                onSwitchTradeType = {
                    removeGuide()
                    selectTransType(it)
                }
                onEnter = {
                    removeGuide()
                    getCurrentFragment()?.onClearInput()
                }
                onValueChange = {
                    removeGuide()
                    getCurrentFragment()?.onAmountChanged(it)
                }
                onCalculateProcessChange = {
                    removeGuide()
                    getCurrentFragment()?.onDetailChanged(it)
                }
                layout()
            }
        }

        // If the chosen trade type is not enabled, the keyboard is collapsed and the user is asked
        // to enable it. On success pendingTradeType is set, the transPageTypes update rebuilds the
        // tabs, and setupTabs selects it. In single-tab mode the list always contains the current
        // type, so this never triggers there.
        val pageTypes = filterPageTypes(settingVm.transPageTypes.value)
        if (!pageTypes.contains(TransPageType.findByTradeType(globalVm.tradeType))) {
            clearAmount()
            showTransTypeSettingAskDialog(globalVm.tradeType) {
                pendingTradeType = it
            }
        }
        updateEmptyState(pageTypes)

        setupTabs(pageTypes)
    }

    private fun bindObservers() {
        binding.contentVp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                // Runs on every scroll frame, refreshing the page for the current tradeType.
                getCurrentFragment()?.onRefreshContent()
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Falls back to PAYOUT when the adapter is missing.
                val pagerAdapter = binding.contentVp.adapter as TransPageAdapter?
                val type = pagerAdapter?.getPageTypes()?.get(position)?.tradeType ?: TradeType.PAYOUT.value

                // true skips setCurrentItem, because the pager has already moved; the tab and the
                // shared UI state are still synced.
                selectTransType(type, true)

                // Runs before globalVm.tradeType is updated, so the event can name both the old
                // and the new tab.
                if (globalVm.tradeType != type) {
                    //记一笔_%s 记一笔_A_顶部导航_B A：标签名称（旧） B：导航点击后切换到标签名称（新）
                    val nav = String.format("记一笔_%s_顶部导航_%s", TradeType.getTitleByValue(globalVm.tradeType), TradeType.getTitleByValue(type))
                    EventTracker6.logClickWithExtra(nav, OperationAnalytics.buildEventJson(
                        keyboardType = pickerPanelMode.value
                    ))
                }

                val social = String.format("记一笔_%s_浏览", type)
                OperationAnalytics.reportOperation(
                    0,
                    social,
                    dFrom ?: "")

                val formatTradeType = String.format("记一笔_%s_浏览", TransPageType.getPageTitleByTradeType(type))
                EventTracker6.logViewWithExtra(formatTradeType, OperationAnalytics.buildEventJson(
                    dFrom = dFrom ?: "",
                    pageType = AppKvUtils.CloudPageButtonType.getCurrentType().value,
                    keyboardType = pickerPanelMode.value
                ))

                // From here getCurrentFragment resolves to the page just selected.
                globalVm.tradeType = type

                KeyboardUtils.hideKeyboard(this@BookKeepingActivity)

                val pageType = (binding.contentVp.adapter as TransPageAdapter?)?.getPageTypes()?.get(position)

                // The add-template page has no save area, and the amount keyboard is collapsed
                // there.
                if(pageType == TransPageType.ADD_TEMPLATE_TRANS){
                    toolbar.findViewById<LinearLayout>(R.id.menuSaveLy)?.visibility = View.GONE
                    clearAmount()
                }else{
                    toolbar.findViewById<LinearLayout>(R.id.menuSaveLy)?.visibility = View.VISIBLE
                }
            }
        })

        // When the network returns, tag loads recorded in taskFilterSet are repeated.
        observeEvents("networkAvailable") {
            syncTaskFilters()
        }

        observeEvents("cloud_merge_member_success") {
            globalVm.loadMemberTagData(taskFilterSet)
        }

        // The new robot template id set here is consumed by the templateGroups observer, which
        // shows the robot dialog once.
        observeEvents("template_add","template_update"){
            val withNotify = it.second?.getBoolean("extra_key_with_notify") ?: false
            //新增的机器人模板id
            newRobotTemplateId = it.second?.getString("extra_key_new_add_robot_template_id")
            if(withNotify) {
                // The view model's switch state has no failure path, so the failure toast of the
                // template reminder ("根据不同规范创建成功模板，自动提醒设置失败…") is never shown.
                globalVm.queryTemplateSwitchState { isOpen ->
                    if (isOpen) {
                        ToastUtils.showToast("已创建新的提醒")
                    }
                }
            }
            //未开启消息通知弹窗
            if(withNotify && !NotificationManagerCompat.from(this)
                    .areNotificationsEnabled()) {
                val dFrom = OperateDialogEntity.DFrom.TEMPLATE_WITH_CALENDAR
                val counterStore = AddTransCounterStore
                val dialogCount = counterStore.getCountForSource(dFrom.key)
                if (!counterStore.hasValidFirstTimestamp() && dialogCount < dFrom.maxCount) {
                    val dialog = OperateNotificationDialog(OperateDialogEntity.SceneID.TEMPLATE.value, dFrom.key)
                    dialog.show(supportFragmentManager, "OperateNotificationDialog")
                    AppKv.instance.operateDialogPopupLastTimeMills = DateUtil.now()
                    counterStore.incrementCountForSource(dFrom.key)
                }
            }
        }

        // Handles two lookups over the flattened template groups. A template matching
        // newRobotTemplateId with a jobTrigger opens the robot dialog. A template matching the
        // intent's templateName opens the transaction editor and finishes this screen when the add
        // permission is granted.
        templateVm.templateGroups.observe(this) {
            val templateName = intent.getStringExtra("templateName") ?: ""
            val templateList = mutableListOf<Template>().apply {
                it.forEach { data ->
                    addAll(data.templates)
                }
            }
            templateList.find { template ->
                template.id == this@BookKeepingActivity.newRobotTemplateId
            }?.run {
                if (jobTrigger != null) {
                    val currentRobotJob = RobotJob(
                        jobStatusInfo?.jobId,
                        merchant?.id,
                        if(name.contains(TradeType.TRANSFER.title)) RobotJobDefaultPainter else { { RobotJobLogoPainter(this@run) } },
                        name,
                        JsonUtils3.toJsonString(
                            RobotJobContent(
                                MoneyFormatUtil.formatMoneySigned(amount),
                                name, TradeType.getTitleByValue(tradeType ?: TradeType.PAYOUT.value)
                            )
                        ),
                        "${shareVm.amountValue}(${TradeType.getTitleByValue(tradeType ?: TradeType.PAYOUT.value)})",
                        jobStatus = jobStatusInfo?.jobStatus ?: 0,
                        repeatStrategy = jobStatusInfo?.repeatStrategy,
                        firstTriggerTime = jobStatusInfo?.nextTriggerTime?.let { triggerTime ->
                            TransTemplateUtil.rewindToPast(
                                NotifyTemplateMapper.notifyTypeToRepeatType(
                                    jobStatusInfo?.repeatStrategy ?: NotifyType.EVERY_MONTH.value
                                ),
                                triggerTime.toLong()
                            ).toString()
                        },
                        nextTriggerTime = jobStatusInfo?.nextTriggerTime
                    )
                    val robotSelectionDialog = RobotSelectionDialog()
                    val bundle = Bundle().apply {
                        putBoolean("isEnableOpenRobot",true)
                        putParcelable("currentRobotJob",currentRobotJob)
                        putString("dFrom", this@BookKeepingActivity.dFrom)
                        putString("robotUserId",jobTrigger?.robotUserId)
                        // A job whose status equals IS_UNABLE opens the inactive-but-assigned
                        // route; any other status opens the start-succeeded route.
                        putString("startDestination",if(jobStatusInfo?.jobStatus == RobotJobStatusEnum.IS_UNABLE.status) RobotDestination.RobotInactiveButAssignJob.route else RobotDestination.RobotJobStartSucceed.route)
                    }
                    robotSelectionDialog.arguments = bundle
                    // Cleared before showing, so later emissions of templateGroups do not open the
                    // dialog again.
                    this@BookKeepingActivity.newRobotTemplateId = null
                    robotSelectionDialog.show(this@BookKeepingActivity.supportFragmentManager,"robotSelectionDialog")
                }
            }
            val templates = mutableListOf<Template>().apply {
                it.forEach { data ->
                    addAll(data.templates)
                }
            }
            templates.find { template ->
                template.name == templateName
            }?.run {
                // Opening the matched template finishes this screen only when the add permission
                // check passes; otherwise nothing happens.
                isFromTemplateTrans = true
                val hasPermission = WidgetManager.getInstance()
                    .checkPermission(RecordCodes.addCode)
                if (hasPermission){
                    BookKeepingNavigator.openTransactionEditor(
                        this@BookKeepingActivity,
                        NotifyTemplateMapper.templateToTransaction(this),
                        false,
                        isFromTemplateTrans,
                        false,
                        tradeType,
                    )
                    finish()
                }
            }
        }

        // Every change of the enabled page types rebuilds the adapter and tabs, which also applies
        // any pendingTradeType.
        settingVm.transPageTypes.observe(this) {
            val pageTypes = filterPageTypes(it)
            updateEmptyState(pageTypes)
            setupTabs(pageTypes)
        }

        // A false result finishes the screen, after 600 ms when the web data carries a lenderId
        // and at once otherwise. A true result clears the amount, the selection and the photos for
        // the next entry.
        globalVm.saveResult.observe(this) { success ->
            if (!success) {
                val delay = if (webTransData.lenderId != null) 600L else 0L
                handler.postDelayed({
                    finish()
                }, delay)
            }else{
                shareVm.reset()
                globalVm.selectedId = ""
                globalVm.state.transPhotoList.value = null
            }
        }
        // Explains that a sealing rule blocks the action. Cancel only logs; the other button opens
        // the sealing records screen with the blocking sealingIds.
        globalVm.failRules.observe(this){
            val message = "此条流水依赖已封账规则，若要${it.actionText}，请先解封"
            TextContentDialog.TextContentDialogBuilder(this)
                .setTitle("温馨提示")
                .setContent(message)
                .setCancelable3(false)
                .setNegativeButton("取消") {dialog, _ ->
                    dialog.dismiss()
                    EventTracker6.logClickWithExtra("封账规则约束弹窗_取消", "{\"content\":\"${message}\"}")
                }
                .setPositiveButton("去解封") {dialog, _ ->
                    dialog.dismiss()
                    MRouter.get().build("/cloudbook/cloud_sealing_account_records").withStringArrayList("sealingIds",it.sealingIds).withString("dfrom","封账规则约束弹窗_去解封").navigation()
                    EventTracker6.logClickWithExtra("封账规则约束弹窗_去解封", "{\"content\":\"${message}\"}")
                }
                .show()
            EventTracker6.logViewWithExtra("封账规则约束弹窗","{\"content\":\"${message}\"}")
        }

        observeEvents("networkAvailable") {
            syncTaskFilters()
        }

        observeEvents("cloud_switch_bookkeeping_mode") {
            val mode = it.second?.getString("extra_key_trExtraKeyConstant.EXTRA_KEY_NEW_ADD_TEMPLATE_IDans_mode")
            // Any mode other than STANDARD's finishes this screen.
            if(mode != BookUserEntity.AddTransMode.STANDARD.mode){
                finish()
            }
        }
    }

    /**
     * Does nothing offline; taskStates keys that are not the project, member or merchant picker
     * values are ignored.
     */
    private fun syncTaskFilters() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            return
        }
        taskFilterSet.taskStates.keys.forEach {
            when (it) {
                TagTypeForPicker.Project.value -> {
                    globalVm.loadProjectTagData(taskFilterSet)
                }
                TagTypeForPicker.Member.value -> {
                    globalVm.loadMemberTagData(taskFilterSet)
                }
                TagTypeForPicker.Merchant.value -> {
                    globalVm.loadMerchantTagData(taskFilterSet)
                }
            }
        }
    }

    /**
     * A new adapter is created on every call, so its fragment cache starts empty. Tabs are added
     * in the same order as the pages, so tab index and page index match. offscreenPageLimit 1
     * keeps one neighbour page alive on each side.
     */
    private fun setupTabs(pageTypeList: List<TransPageType>) {
        LogHelper.info("suicloud", "AddCloudTransActivity", "pageTypeConfig = ${pageTypeList.map { it.tradeType }}")
        binding.contentVp.adapter = TransPageAdapter(mContext, pageTypeList)
        binding.contentVp.offscreenPageLimit = 1
        // Child 0 of a ViewPager2 is its internal RecyclerView, which is where overscroll is
        // turned off.
        binding.contentVp.getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
        binding.titleTabLayout.run {
            removeAllTabs()
            for (pageType in pageTypeList) {
                TabIndicatorHelper.createTabView(
                    mContext,
                    pageType.pageTitle,
                    ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_on_surface_AA)
                ).let {
                    binding.titleTabLayout.addTab(binding.titleTabLayout.newTab().setCustomView(it))
                }
            }
        }
        // A trade type just enabled through the ask dialog takes over here and is cleared at the
        // end of this method.
        globalVm.tradeType = pendingTradeType ?: globalVm.tradeType
        with(TabIndicatorHelper) { binding.titleTabLayout.bindTabListeners({
            val pageTypes = (binding.contentVp.adapter as TransPageAdapter?)?.getPageTypes()
            var idx = 0
            if (pageTypes != null) {
                idx = pageTypes.indexOfFirst { type -> type == TransPageType.findByTradeType(globalVm.tradeType) }
            }
            // Smooth scrolling only across fewer than three tabs. Example: with tradeType at index
            // 0, tapping tab 4 jumps without animation, while tapping tab 2 scrolls.
            val smoothScroll = abs(binding.titleTabLayout.selectedTabPosition - idx) < 3
            binding.contentVp.setCurrentItem(binding.titleTabLayout.selectedTabPosition, smoothScroll)
        }) }
        selectTransType(globalVm.tradeType, false)
        pendingTradeType = null
    }

    /**
     * Shown at most twice in total, and only when launched from adding a robot job while the
     * newbie guide is not showing.
     */
    private fun showRobotGuideTip() {
        val isFromAddRobot = intent.getBooleanExtra("extra_key_is_from_add_robot_job",false)
        val accountSetting = AppKv.instance
        val isShow = accountSetting.robotGuideShowCount < 2
        if(isFromAddRobot && isShow && !isGuideShowing) {
            RobotJobGuideTipDialog().show(supportFragmentManager,"RobotJobGuideTipDialog")
            accountSetting.robotGuideShowCount = accountSetting.robotGuideShowCount + 1
        }
    }

    /**
     * Only on the payout page. The state is set to 2 before showing, so the guide appears once;
     * showGuide runs 200 ms later, after the page has been laid out.
     */
    private fun showNewbieGuideIfNeeded() {
        if (globalVm.tradeType == TradeType.PAYOUT.value) {
            val accountSettings = AppKv.instance
            if (accountSettings.addTransGuideState == 1) {
                accountSettings.addTransGuideState = 2
                binding.guideContainerFl.visibility = View.VISIBLE
                isGuideShowing = true
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        showGuide()
                    },
                    200
                )
            }
        }
    }

    /**
     * ViewPager2 tags its fragments "f" plus the item id, and TransPageAdapter uses
     * tradeType.hashCode() as the id. So this returns the page for globalVm.tradeType, or null
     * before it is created or before binding exists.
     */
    private fun getCurrentFragment(): BaseBookKeepingFragment? {
        if(!this::binding.isInitialized ) return null
        var currentFragment: BaseBookKeepingFragment? = null
        val fragmentTag = "f${globalVm.tradeType.hashCode()}"
        currentFragment = supportFragmentManager.findFragmentByTag(fragmentTag) as BaseBookKeepingFragment?
        return currentFragment
    }

    /**
     * idx stays 0 when there is no adapter and becomes -1 when the type has no page; in the -1
     * case nothing changes. The needClearOldAmount argument only skips moving the pager and is not
     * written into the state.
     */
    private fun selectTransType(transType: String , needClearOldAmount : Boolean = false) {
        var idx = 0
        val adapter = (binding.contentVp.adapter as TransPageAdapter?)
        val pageTypes = adapter?.getPageTypes()
        if(adapter != null && pageTypes != null) {
            idx = pageTypes.indexOfFirst { it == TransPageType.findByTradeType(transType) }
        }
        if(idx >= 0){
            if(!needClearOldAmount) {
                val smoothScroll = abs(binding.titleTabLayout.selectedTabPosition - idx) < 3
                binding.contentVp.setCurrentItem(idx, smoothScroll)
            }
            binding.titleTabLayout.selectTab(binding.titleTabLayout.getTabAt(idx))
            shareVm.uiState.update {
                // The clear flag stays set once set, and is also forced on when switching to
                // BALANCE.
                val needFlushAmountOnShowMemo = it.isNeedClearOldAmount || transType == TradeType.BALANCE.value
                // Leaving BALANCE restarts the stack from the current amount. Entering BALANCE
                // starts it from globalVm.memo. In both cases the note is emptied; other switches
                // keep the stack.
                val calculateStack = if(it.switchedTradeTypeValue == TradeType.BALANCE.value) {
                    shareVm.setNote("")
                    arrayListOf(shareVm.getAmount())
                } else if(transType == TradeType.BALANCE.value) {
                    shareVm.setNote("")
                    arrayListOf(globalVm.memo)
                } else {
                    it.calculateStack
                }
                it.copy(
                    switchedTradeTypeValue = transType,
                    isNeedClearOldAmount = needFlushAmountOnShowMemo,
                    calculateStack = calculateStack
                )
            }
        }
    }

    /**
     * Single-tab mode shows only the current trade type's page. Otherwise the configured list is
     * used, and a null configuration gives no pages.
     */
    private fun filterPageTypes(pageTypeConfig: List<TransPageType>?): List<TransPageType> {
        return mutableListOf<TransPageType>().also { pageTypes ->
            if (globalVm.memberEditable) {
                pageTypes.add(TransPageType.findByTradeType(globalVm.tradeType))
            } else {
                pageTypeConfig?.let { pageTypes.addAll(it) }
            }
        }
    }

    /**
     * With no pages, the tabs, pager and keyboard are hidden and a no-permission message is shown.
     */
    private fun updateEmptyState(pageTypes: List<TransPageType>) {
        binding.titleTabLayout.visibility = if (globalVm.memberEditable) View.GONE else View.VISIBLE
        if (pageTypes.isEmpty()) {
            binding.titleTabLayout.visibility = View.GONE
            binding.contentVp.visibility = View.GONE
            binding.keyboardContainer.visibility = View.GONE
            binding.errorLy.setNoPermission("您无操作权限，请联系管理员")
            binding.errorLy.visibility = View.VISIBLE
        }
    }

    /**
     * Loads member, merchant and project tags, passing the edited transaction's ids so they can be
     * preselected; the ids are null when adding.
     */
    private fun applyTags() {
        globalVm.loadMemberTagData(taskFilterSet, s = editTransaction?.member?.id)
        globalVm.loadMerchantTagData(taskFilterSet, s = editTransaction?.merchant?.id)
        globalVm.loadProjectTagData(taskFilterSet, s = editTransaction?.project?.id)
    }

    /**
     * The save area is hidden without the ADD_SUB sub-permission or on the template page; clicking
     * it only calls trackEvent on the current page. The custom-settings entry is hidden in
     * single-tab mode.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        val menuSave = ToastParams(this, 1, "保存")
        val menuLayout = View.inflate(this, R.layout.menu_book_keeping, null)
        val customSetting = menuLayout.findViewById<View>(R.id.custom)
        customSetting.setOnClickListener {
            val tradeType = String.format(
                "记一笔_%s_自定义",
                TransPageType.getPageTitleByTradeType(globalVm.tradeType)
            )
            EventTracker6.logClickWithExtra(tradeType, OperationAnalytics.buildEventJson(
                pageType = AppKvUtils.CloudPageButtonType.getCurrentType().value,
                keyboardType = pickerPanelMode.value,
            ))
            CloudTransSettingActivity.startFromBookKeeping(this, BookUserEntity.AddTransMode.STANDARD.mode, resultLauncher)
        }

        val titleBarMenuSaveLy = menuLayout.findViewById<LinearLayout>(R.id.menuSaveLy)
        if (globalVm.memberEditable) {
            customSetting.visibility = View.GONE
        }
        menuSave.customView = menuLayout
        if (! PermissionManager.checkSubPermission(Option.ADD_SUB)) {
            titleBarMenuSaveLy.visibility = View.GONE
            titleBarMenuSaveLy.visibility = View.GONE
        }
        if(getCurrentFragment() is BookKeepingTemplateFragment) {
            titleBarMenuSaveLy.visibility = View.GONE
            titleBarMenuSaveLy.visibility = View.GONE
        }
        titleBarMenuSaveLy.setOnClickListener {
            val activeFragment = getCurrentFragment()
            if(activeFragment != null){
                activeFragment.trackEvent("首页_记一笔_右上角保存按钮")
            }
        }
        menuItemList.add(menuSave)
        return super.fillToolbarMenu(menuItemList)
    }

    /**
     * Registered at construction, since result launchers must be registered before the activity
     * starts.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // Enabled page types, those with status 1, replace transPageTypes, and that update
        // rebuilds the tabs through the observer. Option beans replace transSettingBeans. A finish
        // flag closes this screen.
        if (it.resultCode == Activity.RESULT_OK) {
            dFrom = it.data?.getStringExtra("extra_key_dfrom")
            it.data?.getParcelableExtra<CommonCloudConfig>("extra.configBean")?.run {
                for (data in this@run.data) {
                    when (data.key) {
                        "addtrans.setting.type" -> {
                            settingVm.transPageTypes.value =
                                data.value
                                    ?.filter { bean -> bean.status == 1 }
                                    ?.map { bean -> TransPageType.findByTradeType(bean.title) }
                        }
                        "addtrans.setting.option" -> {
                            settingVm.transSettingBeans.value = data.value
                        }
                    }
                }
            }
            if (it.data?.getBooleanExtra(
                    "extra_key_is_need_finish_current_page", false
                ) == true) {
                finish()
            }
        }
    }

    /**
     * If enabling throws, the exception leaves transTypeSettingUpdate after the progress dialog
     * closes, so neither onUpdated nor the list update below runs.
     */
    private fun showTransTypeSettingAskDialog(tradeTypeTitleStr: String , onUpdated: (String) -> Unit) {
        TextContentDialog.TextContentDialogBuilder(mContext)
            .setTitle("提示")
            .setContent(TransPageType.getPageTitleByTradeType(tradeTypeTitleStr) + "没有开启，是否开启？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                lifecycleScope.launch {
                    // 开启该交易类型并切换过去 (enabled on the server through the package's
                    // transTypeSettingUpdate, which then calls onUpdated)
                    transTypeSettingUpdate(this@BookKeepingActivity, settingVm, tradeTypeTitleStr, onUpdated)
                    // Adding the type triggers the transPageTypes observer, which rebuilds the
                    // tabs and selects the pendingTradeType set by onUpdated.
                    settingVm.transPageTypes.value =
                        (settingVm.transPageTypes.value ?: emptyList()) + TransPageType.findByTradeType(tradeTypeTitleStr)
                }
            }
            .show()
    }

    /**
     * Item ids come from tradeType hashes, matching the tags getCurrentFragment looks up;
     * containsItem uses the same ids. Fragments are cached by trade type within this adapter
     * instance.
     */
    private inner class TransPageAdapter(fa: FragmentActivity , private val pageTypes: List<TransPageType>) : FragmentStateAdapter(fa) {

        private val fragmentCache = mutableMapOf<String, BaseBookKeepingFragment>()

        override fun getItemCount(): Int {
            return pageTypes.size
        }

        fun getPageTypes(): List<TransPageType> = pageTypes

        override fun getItemId(position: Int): Long {
            return pageTypes[position].tradeType.hashCode().toLong()
        }

        override fun containsItem(itemId: Long): Boolean {
            return pageTypes.any { it.tradeType.hashCode().toLong() == itemId }
        }

        override fun createFragment(position: Int): Fragment {
            // In single-tab mode with a web trade type, every position builds that trade type's
            // page.
            val tradeType = if (webTradeType != null && globalVm.memberEditable) {
                TransPageType.findByTradeType(webTradeType!!).tradeType
            }else{
               pageTypes[position].tradeType
            }

            // When both the page and the current trade type are loan-principal types, the current
            // one is kept, so the page opens with that exact type.
            val realTradeType = if (TradeType.isLoanPrincipal(tradeType) && TradeType.isLoanPrincipal(globalVm.tradeType)){
                globalVm.tradeType
            }else{
                tradeType
            }

            val transaction = copyTransaction(editTransaction, realTradeType)
            fragmentCache.run {
                if(!fragmentCache.containsKey(tradeType)) {
                    if(tradeType == TradeType.TEMPLATE.value){
                        fragmentCache[tradeType] = BookKeepingTemplateFragment.newInstance(dFrom)
                    }else {
                        fragmentCache[tradeType] = BookKeepingFragment.newTransFragment(
                            realTradeType,
                            transaction,
                            webTransData,
                            isFromTemplateTrans,
                            isCopyMode,
                            isUseTemplate,
                            isCheckoutMode,
                            useTransTime,
                            dFrom,
                        )
                    }
                }
            }
            // The cache key decides the cast: the TEMPLATE key holds a template page, and any
            // other key holds a transaction page.
            return if(tradeType == TradeType.TEMPLATE.value) {
                fragmentCache[tradeType] as BookKeepingTemplateFragment
            }else{
                fragmentCache[tradeType] as BookKeepingFragment
            }
        }

        /**
         * Returns null for null input. The category is kept only when the trade type is unchanged,
         * and the fields below adapt amounts and accounts when moving between single-account and
         * two-account types.
         */
        private fun copyTransaction(
            src: Transaction?,
            targetTransType: String
        ): Transaction? {
            if (src == null) return null

            val dest = Transaction(
                id = src.id,
                createdTime = src.createdTime,
                memo = src.memo,
                tradeType = targetTransType,
                transAmount = src.transAmount,
                fromAmount = src.fromAmount,
                toAmount = src.toAmount,
                _category = if(src.tradeType == targetTransType) src.category else null,
                account = src.account,
                fromAccount = src.fromAccount,
                toAccount = src.toAccount,
                lender = src.lender,
                member = src.member,
                project = src.project,
                merchant = src.merchant,
                transPicList = src.transPicList,
                transTime = src.transTime,
                transGroupId = src.transGroupId,
                debtTransIdList = src.debtTransIdList
            )

            // Only payout, income, debt relief and refund keep transAmount. Other sources take
            // fromAmount; for example a transfer with fromAmount 50 gets transAmount 50.
            if (!(src.tradeType == TradeType.PAYOUT.value || src.tradeType == TradeType.INCOME.value ||
                    src.tradeType == TradeType.DEBT_RELIEF.value || src.tradeType == TradeType.REFUND.value)
            ) {
                dest.transAmount = src.fromAmount
            }

            //交易类型为转账、债务等时，把单流水的账户和金额赋值到双流水的转出/转入账户
            val isTransfer = targetTransType == TradeType.TRANSFER.value
            // Moving to a two-account type: a payout or refund source becomes the outgoing side,
            // and an income source becomes the incoming side. Example: a payout of 30 from account
            // A retargeted to TRANSFER gets fromAccount A and fromAmount 30.
            if (isTransfer || targetTransType == TradeType.LOAN.value ||
                targetTransType == TradeType.BORROW.value || targetTransType == TradeType.DEBT_REPAYMENT.value ||
                targetTransType == TradeType.DEBT_COLLECTION.value || targetTransType == TradeType.PAYMENT.value ||
                targetTransType == TradeType.DEBT_RELIEF.value || targetTransType == TradeType.BAD_LOAN.value ||
                targetTransType == TradeType.REFUND.value || targetTransType == TradeType.REIMBURSEMENT.value
            ) {
                val srcTradeType = src.tradeType
                if (srcTradeType == TradeType.PAYOUT.value || srcTradeType == TradeType.REFUND.value) {
                    dest.fromAccount = src.account
                    dest.fromAmount = src.transAmount
                }else if (srcTradeType == TradeType.INCOME.value) {
                    dest.toAccount = src.account
                    dest.fromAmount = src.transAmount
                }
            }else if (targetTransType == TradeType.INCOME.value || targetTransType == TradeType.PAYOUT.value) {
                //目标为收入或支出时，从双流水的转入/转出账户取账户
                val srcTradeType = src.tradeType
                // Moving from a two-account type: income takes the incoming account and payout
                // takes the outgoing one. Example: a transfer from A to B becomes INCOME on
                // account B.
                if (srcTradeType == TradeType.TRANSFER.value || srcTradeType == TradeType.LOAN.value ||
                    srcTradeType == TradeType.BORROW.value || srcTradeType == TradeType.DEBT_REPAYMENT.value ||
                    srcTradeType == TradeType.DEBT_COLLECTION.value || srcTradeType == TradeType.PAYMENT.value ||
                    srcTradeType == TradeType.REIMBURSEMENT.value) {
                    dest.account = if(targetTransType == TradeType.INCOME.value) src.toAccount else src.fromAccount
                }
            }
            return dest
        }
    }


    companion object {}

    /**
     * The highlight spans the width minus 12 dp on each side, starting 38 dp from the top. It ends
     * 10 dp above the category item, or at 216 dp when that item is not found. The tip views are
     * then placed by the window positions of the amount cell and the category item.
     */
    private fun showGuide() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.foreground = ColorDrawable(Color.parseColor("#66000000"))
        }
        val radius = BaseApplication.context.dipToPx(8f)
        val screenWidth = this.resources.displayMetrics.widthPixels

        val statusBarHeight = getStatusBarHeight(mContext)
        val menuHeight = toolbar.height
        // A y of 0 stands for a category item that was not found and selects the fixed bottom edge
        // below.
        val boxy = getCurrentFragment()?.view?.findViewById<View>(R.id.categoryItemLy)?.let {
            IntArray(2).run {
                it.getLocationInWindow(this)
                this[1]
            }
        } ?: 0
        val highLightRect = RectF(
            mContext.dipToPx(12f).toFloat(),
            mContext.dipToPx(38f).toFloat(),
            (screenWidth - mContext.dipToPx(12f)).toFloat(),
            (if(boxy == 0) (mContext.dipToPx(206f) + mContext.dipToPx(10f)).toFloat() else  (boxy - mContext.dipToPx(10f)).toFloat())
        )
        val listener = HighlightOptions.Builder()
            .setOnHighlightDrewListener { canvas, _ ->
                val paint = Paint()
                // The fill is transparent, so the highlighted area stays undimmed.
                paint.color = Color.TRANSPARENT
                paint.style = Paint.Style.FILL
                paint.strokeWidth = 3f
                canvas.drawRoundRect(highLightRect, radius.toFloat(), radius.toFloat(), paint)
            }
            .build()
        guideController = NewbieGuide.with(this)
            .setLabel("anchor")
            .anchor(binding.guideContainerFl)
            .alwaysShow(true)
            .addGuidePage(
                GuidePage.newInstance()
                    .addHighLightWithOptions(
                        highLightRect,
                        HighLight.Shape.ROUND_RECTANGLE,
                        radius,
                        listener
                    )
                    .setLayoutRes(com.beltezo.trans.R.layout.add_trans_guide_layout)
                    .setOnLayoutInflatedListener { view, _ ->
                        view.setOnClickListener {
                            removeGuide()
                        }
                        // Posted, so the positions are read on a later main-thread turn rather
                        // than during inflation.
                        handler.post {
                            val fragmentView = getCurrentFragment()?.view ?: return@post
                            val cellBoxIntArray = fragmentView.findViewById<View>(R.id.transAmountCell)?.let {
                                IntArray(2).also { location ->
                                    it.getLocationInWindow(location)
                                }
                            }
                            cellBoxIntArray?.run {
                                val consumeMoView =
                                    view.findViewById<View>(com.beltezo.trans.R.id.guide_consume_money)
                                val lp1 =
                                    consumeMoView.layoutParams as RelativeLayout.LayoutParams
                                // Window y minus toolbar height minus 15 dp. Example: a cell at y
                                // = 400 px with a 150 px toolbar and 15 dp = 45 px gives a margin
                                // of 205 px.
                                lp1.topMargin =
                                    this[1] - menuHeight - mContext.dipToPx(15f)
                                consumeMoView.layoutParams = lp1
                            }

                            val categoryBoxIntArray = fragmentView.findViewById<View>(R.id.categoryItemLy)?.let {
                                IntArray(2).also { location ->
                                    it.getLocationInWindow(location)
                                }
                            }
                            categoryBoxIntArray?.run {
                                val consumePlaceView =
                                    view.findViewById<View>(com.beltezo.trans.R.id.guide_consume_place)
                                val lp2 =
                                    consumePlaceView.layoutParams as RelativeLayout.LayoutParams
                                lp2.topMargin =
                                    this[1] - menuHeight - statusBarHeight - mContext.dipToPx(3f)
                                consumePlaceView.layoutParams = lp2
                            }

                            val guideBoxIntArray = IntArray(2)
                            view.findViewById<View>(com.beltezo.trans.R.id.guide_tip).let {
                                val guideTipView = it
                                val lp3 =
                                    it.layoutParams as RelativeLayout.LayoutParams
                                lp3.topMargin =
                                    guideBoxIntArray[1] - guideTipView.height - menuHeight - mContext.dipToPx(10f)
                                it.layoutParams = lp3
                            }
                        }
                    }
                    .setBackgroundColor(Color.parseColor("#66000000"))
                    .setEverywhereCancelable(true)
            )
            .setOnGuideChangedListener(GuideBlurRemoveListener())
            .show()
        // Also set in showNewbieGuideIfNeeded; removeGuide resets it, and the keyboard callbacks,
        // tapping the guide and back all call removeGuide.
        isGuideShowing = true
    }

    /**
     * The single-tab title is the trade type, prefixed with "编辑" when effectiveId is true; it uses
     * the edited transaction's type if there is one.
     */
    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.setToolbarType(0)
        toolbar?.setBackIcon(ViewThemeHelper.tintDrawable(
            mContext,
            ContextCompat.getDrawable(mContext, com.pritaro.ui.R.drawable.back),
            ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_22)
        ))

        if(globalVm.memberEditable){
            toolbar?.setBackTitle("${if(globalVm.effectiveId) "编辑" else "" }${
                TradeType.getTitleByValue(editTransaction?.tradeType ?: globalVm.tradeType)
            }")
        }else{
            toolbar?.setBackTitle("记一笔")
        }
    }

    /**
     * Does nothing unless the guide is showing; it undoes the toolbar dimming and hides the
     * container.
     */
    private fun removeGuide() {
        if (isGuideShowing) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                toolbar.foreground = ColorDrawable()
            }
            guideController?.remove()
            EventTracker6.logClickEvent("账本管理_新手引导页_记一笔页_取消引导")
            binding.guideContainerFl.visibility = View.GONE
            isGuideShowing = false
        }
    }

    /**
     * Removes any guide and reports the back analytics before the default back handling.
     */
    override fun onBackPressed() {
        CloudBookConfigManager.updateLabConfig()

        if(isGuideShowing) {
            removeGuide()
        }
        //流水新增_返回
        OperationAnalytics.reportOperation(1, "记一笔_返回")
        EventTracker6.logClickWithExtra("记一笔_返回", OperationAnalytics.buildEventJson(
            keyboardType = pickerPanelMode.value
        ))
        super.onBackPressed()
    }

    /**
     * Reports the stay duration only when onCreate ran to its end.
     */
    override fun onDestroy() {
        startTimeMillis?.let {
            //记一笔_停留时长
            OperationAnalytics.reportOperation(3, "记一笔_停留时长", leaveTime = (System.currentTimeMillis() - it).toString())
            EventTracker6.logLeave("记一笔_停留时长",OperationAnalytics.buildEventJson(
                leaveTime = (System.currentTimeMillis() - it).toString(),
                keyboardType = pickerPanelMode.value
            ))
        }
        super.onDestroy()
    }

    /**
     * Re-read on every resume, so a style changed on the settings screen appears in later
     * analytics.
     */
    override fun onResume() {
        super.onResume()

        val style = ConfigManager.parseConfig(
            ConfigManager.getBookUserConfig("addtrans.setting.picker_style"),
            BookUserEntity.PickerPanelModeType::class.java,
            BookUserEntity.PickerPanelModeType()
        ).style
        pickerPanelMode = BookUserEntity.PickerPanelMode.fromKey(style)
    }

    /**
     * Copies web parameters into the extra keys onCreate reads. page_mode "0" means single-tab
     * mode and any other value means not. debt_transaction_ids "a,b" becomes [a, b]; a plain "a"
     * becomes [a]. Only is_trans_copy "1" sets copy mode.
     */
    override fun onIntentReceived(intent: Intent?) {
        intent?.let {
            it.getStringExtra("trade_type")?.also {
                intent.putExtra("extra_from_web_trade_type", it)
            }
            it.getStringExtra("trans_amount")?.also {
                intent.putExtra("extra_from_web_trans_amount_id", it)
            }
            it.getStringExtra("page_mode")?.also {
                intent.putExtra("extra_key_single_tab_for_edit", it == "0")
            }
            val webTransData = WebTransData()
            webTransData.transId = it.getStringExtra("trans_id")
            webTransData.lenderId = it.getStringExtra("lender_id")
            webTransData.accountId = it.getStringExtra("account_id")
            webTransData.transGroupId = it.getStringExtra("trans_group_id")
            it.getStringExtra("debt_transaction_ids")?.also {
                val idList = ArrayList<String>()
                if (it.contains(",")) {
                    idList.addAll(it.split(","))
                }else{
                    idList.add(it)
                }
                webTransData.debtTransIdList = idList
            }
            intent.putExtra("extra_from_web_trade_data", webTransData)

            val transCopy = it.getStringExtra("is_trans_copy")
            if (transCopy != null && "1" == transCopy) {
                intent.putExtra("extra_key_extra_is_copy", true)
            }
        }
    }

    /**
     * Starts a fresh calculation: the stack holds only the given amount, with the dot and process
     * flags cleared.
     */
    override fun onAmountUpdated(amount: String) {
        shareVm.uiState.update {
            it.copy(
                amount = amount,
                isPressDot = false,
                isContainProcess = false,
                calculateStack = arrayListOf(amount)
            )
        }
    }

    override fun isInputPanelShown(): Boolean {
        return binding.keyboardContainer.visibility == View.VISIBLE
    }

    /**
     * Collapses the custom keyboard and the calculation to the current amount, which is kept;
     * afterwards the stack contains only that amount.
     */
    override fun clearAmount() {
        binding.keyboardContainer.visibility = View.GONE
        shareVm.uiState.update {
            it.copy(
                amount = it.amount,
                isPressDot = false,
                isContainProcess = false,
                calculateStack = arrayListOf(it.amount)
            )
        }
    }

    /**
     * Pages call this through notifyHostSave; it opens the custom keyboard with a slide-up and
     * hides the system keyboard.
     */
    override fun onSave() {
        binding.keyboardContainer.visibility = View.VISIBLE
        binding.keyboardContainer.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                com.zenlanix.lib.base.R.anim.slide_up_in
            )
        )
        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * When the system keyboard appears the page's onInputHidden runs; when it disappears the
     * page's hideSoftInput runs.
     */
    override fun onKeyboardVisibilityChanged(isShow: Boolean) {
        if (isShow) {
            getCurrentFragment()?.onInputHidden()
        } else {
            getCurrentFragment()?.hideSoftInput()
        }
    }

    /**
     * Empties the note and, unless the trade type is BALANCE, resets the calculation to the
     * normalized current amount.
     */
    fun initInputData() {
        shareVm.noteLiveData.value = ""
        if (globalVm.tradeType != TradeType.BALANCE.value) {
            onAmountUpdated(shareVm.getAmount().normalizeAmount())
        }
    }
}
