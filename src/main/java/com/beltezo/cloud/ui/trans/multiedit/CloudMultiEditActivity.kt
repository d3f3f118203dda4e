/*
 * Lets the user change the type, category, account, member, merchant and project of a batch of
 * transactions passed in the launching intent, then sends one edit request for all of them. The
 * first transaction sets the starting trade type and the header. Each row tap passes a permission
 * check and then opens the shared picker dialog for the current pickerType. A picked value goes to
 * view-model LiveData, and the observers in subscribeUi store it in the selected* fields and
 * update the row text. A search screen started from the dialog returns ids through
 * onActivityResult, which feeds them into the same view models. On submit, only the values the
 * user set go into the request, and a successful edit posts a refresh event and finishes with
 * RESULT_OK.
 */
package com.beltezo.cloud.ui.trans.multiedit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.load
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.Project
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.databinding.ActivityCloudMultiEditBinding
import com.beltezo.cloud.helper.InviteCreateMemberClickHelper
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.multiedit.BasicDataMultiEditActivity
import com.beltezo.cloud.ui.basicdata.search.CloudBasicDataSearchActivity
import com.beltezo.cloud.ui.bookkeeping.CloudTransPermissionHelper
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.data.entity.BookUserEntity
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.EventJsonHelper
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker
import unnamed.IdWrapper as IdBody
import unnamed.BottomListDialog as ListSelectDialog
import unnamed.MultiEditHelper
import unnamed.NetworkUtils
import unnamed.EllipsisUtils
import unnamed.ToastParams as SuiMenuItem
import unnamed.ToastUtil
import unnamed.setOnSingleClickListener as throttleClick

/**
 * 流水批量编辑页面
 */
class CloudMultiEditActivity : BaseToolBarActivity() {
    /**
     * Supplies the member, merchant and project panel data and the picked tags, which subscribeUi
     * reads through its state LiveData.
     */
    private val globalViewModel: CloudBookkeepingGlobalVM by ViewModelUtil.lazyViewModel(
        this,
        CloudBookkeepingGlobalVM::class
    )
    /**
     * Supplies the category and account panels, the pickerGroup selections and the lender items;
     * its currentTradeType is kept in step with tradeType here.
     */
    private val bookKeepingViewModel: CloudBookKeepingVM by ViewModelUtil.lazyViewModel(
        this,
        CloudBookKeepingVM::class
    )
    /**
     * Sends the batch request; its editSuccess LiveData is what ends the screen.
     */
    private val multiEditViewModel: CloudMultiEditVM by ViewModelUtil.lazyViewModel(
        this,
        CloudMultiEditVM::class
    )
    private lateinit var binding: ActivityCloudMultiEditBinding
    /**
     * Transactions being edited, read from the "extra_trans" extra written by start(). Their ids
     * form the request, and the first one sets the initial type and header.
     */
    private var transList: List<Transaction> = emptyList()
    /**
     * Which panel is open right now; it is None whenever no panel is showing, because
     * dismissTransPanel resets it. The panel observers and the dialog callbacks both branch on
     * this value.
     */
    private var pickerType = TagTypeForPicker.None
    /**
     * Trade type value applied to the whole batch. It stays empty until bindTransactionHeader
     * copies it from the first transaction, and switchTradeType replaces it afterwards.
     */
    private var tradeType: String = ""
    private val permissionHelper = CloudTransPermissionHelper()
    /**
     * Refreshed on every resume, but only read for the view-tracking event in showPickerPanel; the
     * dialog's own mode is set once in initPanelListener.
     */
    private var pickerPanelMode = BookUserEntity.PickerPanelMode.PICKER_PANEL_FLAT_MODE
    private lateinit var slideUpAnim: Animation

    // 以下数据只是记录用户选择了哪些分类、账户等
    private var selectedCategory: Category? = null
    private var selectedAccount: Account? = null
    private var transferToAccount: Account? = null
    /**
     * True when the last account tap was on the incoming-account row. During a transfer it tells
     * the generic account observer to send the pick to the to-account instead of the from-account.
     */
    private var transferToSelected = false
    private var selectedMember: Tag? = null
    private var selectedMerchant: Tag? = null
    private var selectedProject: Tag? = null

    /**
     * Created once by initPanelListener and reused for every panel type; pickerType says which
     * data it currently shows.
     */
    private lateinit var transPanelCommonDialog: TransOptionPickerDialog//底部通用面板

    /**
     * initData must run first: it sets tradeType from the first transaction, and
     * loadTransactionData passes that value to the category and account loads. subscribeUi is
     * attached after the loads have started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudMultiEditBinding.inflate(layoutInflater)
        setContentView(
            binding.root
        )
        initData()
        setListener()
        loadTransactionData()
        subscribeUi()
    }

    override fun onResume() {
        super.onResume()
        // Reads the picker style from the book-user config, with a fresh PickerPanelModeType
        // passed as the default, and maps its style key to a mode.
        pickerPanelMode = ConfigManager.parseConfig(
            ConfigManager.getBookUserConfig("addtrans.setting.picker_style"),
            BookUserEntity.PickerPanelModeType::class.java,
            BookUserEntity.PickerPanelModeType()
        ).run {
            BookUserEntity.PickerPanelMode.fromKey(this.style)
        }
    }
    /**
     * All rows share this activity's onClick. The confirm button is throttled, and while offline
     * it shows a toast instead of submitting.
     */
    private fun setListener() {
        initPanelListener()
        binding.typeContainer.root.setOnClickListener(this)
        binding.categoryContainer.root.setOnClickListener(this)
        binding.accountContainer.root.setOnClickListener(this)
        binding.accountInContainer.root.setOnClickListener(this)
        binding.memberContainer.root.setOnClickListener(this)
        binding.corporationContainer.root.setOnClickListener(this)
        binding.projectContainer.root.setOnClickListener(this)
        binding.multiEditOkBtn.throttleClick {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                ToastUtil.showByRes(R.string.network_disable_tips)
                return@throttleClick//断网
            }
            submitBatchEdit()
        }
    }

    /**
     * Applies the white toolbar style and tints the right-hand menu; tapping that menu submits
     * through onCustomMenuClick.
     */
    override fun styleToolbar(toolbar: SuiToolbar?) {
        super.styleToolbar(toolbar)
        toolbar?.run {
            applyWhiteBackgroundStyle()
            setRightMenuColor(ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.new_color_text_c10))
        }
    }
    // 初始化各选项的标题和内容
    private fun setupItemLabels() {
        setItemTitle(binding.typeContainer.root, "类型")
        setItemTitle(binding.categoryContainer.root, "分类")
        setItemTitle(binding.accountInContainer.root, "转入账户")
        setItemTitle(binding.memberContainer.root, "成员")
        setItemTitle(binding.corporationContainer.root, "商家")
        setItemTitle(binding.projectContainer.root, "项目")

        // Refund is shown as payout (支出). Transfer hides the category row, shows the
        // incoming-account row and relabels the account row as the outgoing account. Any other
        // tradeType keeps the row visibility from the layout.
        if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) {
            setItemTitle(binding.accountContainer.root, "账户")
            setItemContent(binding.typeContainer.root, "支出")
            binding.accountInContainer.root.visibility = View.GONE
            binding.categoryContainer.root.visibility = View.VISIBLE
        } else if (tradeType == TradeType.INCOME.value) {
            setItemTitle(binding.accountContainer.root, "账户")
            setItemContent(binding.typeContainer.root, "收入")
            binding.accountInContainer.root.visibility = View.GONE
            binding.categoryContainer.root.visibility = View.VISIBLE
        } else if (tradeType == TradeType.TRANSFER.value) {
            setItemTitle(binding.accountContainer.root, "转出账户")
            setItemContent(binding.typeContainer.root, "转账")
            binding.accountInContainer.root.visibility = View.VISIBLE
            binding.categoryContainer.root.visibility = View.GONE
        }

        // Row contents come from the names MultiEditHelper collects across transList, each joined
        // with a resource string. The category row always asks for PayoutCategory names, whatever
        // the trade type.
        val categories = MultiEditHelper.getTagNames(TagTypeForPicker.PayoutCategory, transList)
        setItemContent(binding.categoryContainer.root, MultiEditHelper.joinNames(categories, getString(com.beltezo.trans.R.string.trans_common_res_id_308)))

        // The boolean picks which account names are collected: false for the account row, true for
        // the incoming-account row.
        val accountItems = MultiEditHelper.getAccountNames(tradeType, transList, false)
        setItemContent(binding.accountContainer.root, MultiEditHelper.joinNames(accountItems, getString(R.string.trans_common_res_id_5)))
        val accountInItems = MultiEditHelper.getAccountNames(tradeType, transList, true)
        setItemContent(binding.accountInContainer.root, MultiEditHelper.joinNames(accountInItems, getString(R.string.trans_common_res_id_5)))

        val memberItems = MultiEditHelper.getTagNames(TagTypeForPicker.Member, transList)
        setItemContent(binding.memberContainer.root, MultiEditHelper.joinNames(memberItems, getString(R.string.trans_common_res_id_15)))

        val corpItems = MultiEditHelper.getTagNames(TagTypeForPicker.Merchant, transList)
        setItemContent(binding.corporationContainer.root, MultiEditHelper.joinNames(corpItems, getString(R.string.trans_common_res_id_16)))

        val projectItems = MultiEditHelper.getTagNames(TagTypeForPicker.Project, transList)
        setItemContent(binding.projectContainer.root, MultiEditHelper.joinNames(projectItems, getString(R.string.trans_common_res_id_13)))
    }

    /**
     * Builds the shared picker dialog and wires its callbacks. The isInitialized guard returns
     * early on a repeat call, so there is never a second dialog or a second set of callbacks.
     */
    private fun initPanelListener(){
        if(::transPanelCommonDialog.isInitialized){
            return
        }

        transPanelCommonDialog = TransOptionPickerDialog(this@CloudMultiEditActivity)
        // The dialog mode is read only here. Later changes that onResume picks up reach the
        // tracking events but not the dialog.
        val modeValue = ConfigManager.parseConfig(
            ConfigManager.getBookUserConfig("addtrans.setting.picker_style"),
            BookUserEntity.PickerPanelModeType::class.java,
            BookUserEntity.PickerPanelModeType()
        ).run {
            BookUserEntity.PickerPanelMode.fromKey(this.style)
        }
        transPanelCommonDialog.modeKey = modeValue.key
        // Sends a picked left/right pair (group and item) to the view model that owns that kind of
        // data. The observers in subscribeUi then store the selection and update the row. Each
        // branch casts raw to the type it expects; types outside these branches are ignored.
        transPanelCommonDialog.onItemPicked = { left, right ->
            when (pickerType) {
                TagTypeForPicker.Category -> {
                    bookKeepingViewModel.selectCategoryGroup(
                        left.raw as Category,
                        right.raw as Category
                    )
                }
                TagTypeForPicker.Account, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.AccountTransferTo -> {
                    bookKeepingViewModel.selectAccountInGroup(
                        left.id,
                        right.raw as Account
                    )
                }
                TagTypeForPicker.Member, TagTypeForPicker.Merchant, TagTypeForPicker.Project -> {
                    globalViewModel.applyPickedTag(
                        pickerType,
                        left.id,
                        right.raw as Tag
                    )
                }
                else -> {}
            }
            val pickedType = pickerType
            dismissTransPanel()
            // 埋点事件
            val tradeSensor = TradeType.getTitleByValue(tradeType)
            val bodySensor = pickedType.title
            val expendBodySensor = transPanelCommonDialog.getSelectedTabTitle()
            val p1Sensor = left.name
            val p2Sensor = right.name
            EventTracker.trackClick(
                "记一笔弹窗页_点击",
                EventJsonHelper.buildEventJson(
                    tradeType = tradeSensor,
                    bodyId = bodySensor,
                    bodyName = expendBodySensor,
                    p1Id = p1Sensor,
                    p2Id = p2Sensor,
                )
            )

        }
        // The dialog reports its invite and create entries through this one callback, named by the
        // entry's label; "新建成员" (type permission only) creates a member.
        transPanelCommonDialog.onInviteAction = { entry ->
            transPanelCommonDialog.dismiss()
            if (entry == "新建成员") {
                AddOrEditTagActivity.start(this@CloudMultiEditActivity, TagTypeForPicker.Member)
            } else {
                InviteCreateMemberClickHelper.openInvitePage(mContext)
            }
        }
        // The four lambdas, in order, handle the panel header's add, edit, search and collapse
        // actions.
        transPanelCommonDialog.setPanelHeaderListeners(
            // 新增
            onAdd@{
                // 埋点事件
                val tradeSensor = TradeType.getTitleByValue(tradeType)
                EventTracker.trackClick(
                    String.format("记一笔_弹窗页_%s_%s_新建", tradeSensor, pickerType.title),
                    EventJsonHelper.buildEventJson(
                        panelMode = modeValue.value
                    )
                )
                // Without the add permission, the type is stored in permissionHelper.tagType so
                // that onSuccess in checkCommonPermission can reopen this panel once access is
                // granted. The panel is closed in the meantime.
                val passiveSensor = pickerType.title + "_浮层_新增"
                if (!checkCommonPermission(
                        permissionHelper.getPermissionCodeForOption(Option.ADD_SUB, pickerType),
                        passiveSensor
                    )
                ) {
                    permissionHelper.tagType = pickerType
                    dismissTransPanel()
                    return@onAdd
                }
                when (pickerType) {
                    // Only PAYOUT opens payout categories here; every other type, REFUND included,
                    // opens income categories.
                    TagTypeForPicker.Category -> {
                        TagManagerActivity.start(
                            mContext,
                            if (tradeType == TradeType.PAYOUT.value) TagTypeForPicker.PayoutCategory else TagTypeForPicker.IncomeCategory
                        )
                    }

                    // All three account variants open the same account-group screen.
                    TagTypeForPicker.AccountTransferTo, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.Account -> {
                        SelectCloudAccountGroupActivity.start(mContext)
                    }
                    TagTypeForPicker.Merchant -> {
                        AddOrEditTagActivity.start(
                            mContext, TagTypeForPicker.Merchant
                        )
                    }

                    TagTypeForPicker.Project -> {
                        TagManagerActivity.start(mContext, TagTypeForPicker.Project)
                    }

                    TagTypeForPicker.Member -> {
                        AddOrEditTagActivity.start(
                            mContext, TagTypeForPicker.Member
                        )
                    }

                    else -> {}
                }
            },
            // 编辑
            onEdit@{
                // 埋点事件
                val tradeSensor = TradeType.getTitleByValue(tradeType)
                EventTracker.trackClick(
                    String.format("记一笔_弹窗页_%s_%s_编辑", tradeSensor, pickerType.title),
                    EventJsonHelper.buildEventJson(
                        panelMode = modeValue.value
                    )
                )
                // Same permission flow as add, but checked against the batch-update option.
                val passiveSensor = pickerType.title + "_浮层_编辑"
                if (!checkCommonPermission(
                        permissionHelper.getPermissionCodeForOption(Option.BATCH_UPDATE, pickerType),
                        passiveSensor
                    )
                ) {
                    permissionHelper.tagType = pickerType
                    dismissTransPanel()
                    return@onEdit
                }
                // Maps the panel type to the type the management screens expect: Category becomes
                // payout categories only for PAYOUT and income categories otherwise, and every
                // account variant becomes Account. For example, with tradeType REFUND and the
                // category panel open, actualPickerType is IncomeCategory.
                val actualPickerType = when (pickerType) {
                    TagTypeForPicker.Category -> {
                        when (tradeType) {
                            TradeType.PAYOUT.value -> TagTypeForPicker.PayoutCategory
                            else -> TagTypeForPicker.IncomeCategory
                        }
                    }
                    TagTypeForPicker.Account, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.AccountTransferFrom -> {
                        TagTypeForPicker.Account
                    }

                    else -> {
                        pickerType
                    }
                }
                // With no panel open there is nothing to manage, so no screen is opened.
                if (pickerType == TagTypeForPicker.None) {
                    return@onEdit
                }
                // Category, account and project types open TagManagerActivity; member and merchant
                // go to BasicDataMultiEditActivity.
                when (pickerType) {
                    TagTypeForPicker.Category, TagTypeForPicker.Account, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.AccountTransferFrom, TagTypeForPicker.Project -> {
                        TagManagerActivity.start(mContext, actualPickerType)
                    }
                    else -> {
                        BasicDataMultiEditActivity.start(mContext, actualPickerType)
                    }
                }
            },
            // 搜索
            {
                // Search hands the current panel's data to the search screen; its result comes
                // back through onActivityResult.
                openPickerSearch()
            },
            // 收起
            {
                // 埋点事件
                val tradeSensor = TradeType.getTitleByValue(tradeType)
                // Collapsing only records a tracking event; the dialog closes itself.
                EventTracker.trackClick(
                    String.format("记一笔_弹窗页_%s_%s_收起弹窗", tradeSensor, pickerType.title),
                    EventJsonHelper.buildEventJson(
                        panelMode = modeValue.value
                    )
                )
            }
        )
    }

    /**
     * Closes the dialog only while a panel type is active, but always clears pickerType. Once
     * cleared, the panel observers in subscribeUi stop rebinding data, and a later showPickerPanel
     * starts from a known state.
     */
    private fun dismissTransPanel() {
        when (pickerType) {
            TagTypeForPicker.Category,
            TagTypeForPicker.Account, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.AccountTransferFrom,
            TagTypeForPicker.Member,
            TagTypeForPicker.Project,
            TagTypeForPicker.Merchant -> transPanelCommonDialog.dismiss()
            else -> {}
        }
        pickerType = TagTypeForPicker.None
    }

    private fun loadTransactionData() {
        // The same list instance is given to both view models, so both hold identical values.
        val targetTypes = arrayListOf("U", "R")
        bookKeepingViewModel.excludedIds = targetTypes
        globalViewModel.debtTransIds = targetTypes

        // The category and account panels depend on tradeType, so this must run after initData.
        // Results arrive through the LiveData observed in subscribeUi.
        bookKeepingViewModel.loadCategories(
            tradeTypeStr = tradeType
        )
        bookKeepingViewModel.loadAccounts(
            tradeTypeStr = tradeType
        )
        // Member, merchant and project tags do not depend on the trade type and are loaded once
        // here.
        globalViewModel.loadMemberTagData()
        globalViewModel.loadMerchantTagData()
        globalViewModel.loadProjectTagData()
    }


    private fun initData() {
        setCenterTitle2(getString(R.string.trans_common_res_id_375))
        setMenuTitle(getString(R.string.action_ok))
        // Unchecked cast of the serializable extra written by start(). An empty list finishes the
        // screen before the header and rows are filled.
        transList = intent.getSerializableExtra("extra_trans") as ArrayList<Transaction>
        if (transList.isEmpty()) {
            finish()
            return
        }

        // bindTransactionHeader sets tradeType, and setupItemLabels then reads it to choose row
        // titles and visibility, so the order matters.
        bindTransactionHeader()
        slideUpAnim = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in)
        setupItemLabels()
    }


    /**
     * Hands the open panel's data to CloudBasicDataSearchActivity through its static fields, split
     * on the group whose id is "-100000", then starts it with a per-type request code.
     * onActivityResult matches these codes: 104 category, 105 account, 106 merchant, 107 project,
     * 108 member, 109 lender.
     */
    private fun openPickerSearch() {
        when (pickerType) {
            TagTypeForPicker.Category -> {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                // Payout and refund use first-level type 1 and every other type uses 2;
                // common_data_type is 1 in both cases.
                if (tradeType == TradeType.PAYOUT.value || tradeType == TradeType.REFUND.value) {
                    intent.putExtra("first_level_category_type", 1)
                    intent.putExtra("common_data_type", 1)
                } else {
                    intent.putExtra("first_level_category_type", 2)
                    intent.putExtra("common_data_type", 1)
                }

                // Child categories come from every group except "-100000", while the top list
                // flattens the sub-categories of the "-100000" group.
                CloudBasicDataSearchActivity.childCategories = bookKeepingViewModel.categories.filter {
                    it.id != "-100000" }

                CloudBasicDataSearchActivity.topCategories = bookKeepingViewModel.categories.filter {
                    it.id == "-100000" }.flatMap { it.subCategoryList }

                startActivityForResult(intent, 104)
            }
            TagTypeForPicker.Account, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.AccountTransferFrom -> {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                intent.putExtra("common_data_type", 2)
                CloudBasicDataSearchActivity.accountGroups = bookKeepingViewModel.accountGroups.filter {
                    it.id != "-100000"
                }

                // If no "-100000" group exists, the account list is empty rather than null.
                CloudBasicDataSearchActivity.accounts = bookKeepingViewModel.accountGroups.find {
                    it.id == "-100000"
                }?.accountList?: arrayListOf()

                startActivityForResult(intent, 105)
            }

            TagTypeForPicker.Member -> {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                intent.putExtra("common_data_type", 4)
                // find returns only the first group whose id differs from "-100000", so only that
                // group's members go into tagsForType.
                val normalGroup = globalViewModel.memberList.find {
                    it.id != "-100000"
                }
                val normalMembers = ArrayList<Tag>()
                normalGroup?.subItems?.forEach {
                    normalMembers.add(it.raw as Tag)
                }
                CloudBasicDataSearchActivity.tagsForType = normalMembers
                val commonGroup = globalViewModel.memberList.find {
                    it.id == "-100000"
                }
                val commonMembers = ArrayList<Tag>()
                commonGroup?.subItems?.forEach {
                    commonMembers.add(it.raw as Tag)
                }
                CloudBasicDataSearchActivity.recentTagsForType = commonMembers
                startActivityForResult(intent, 108)
            }

            TagTypeForPicker.Project -> {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                intent.putExtra("common_data_type", 3)
                // Projects are split by item id and copied into new ArrayLists after casting each
                // raw value to Project.
                CloudBasicDataSearchActivity.projects = ArrayList(globalViewModel.projectList.filter {
                    it.id != "-100000"
                }.map { it.raw as Project })
                CloudBasicDataSearchActivity.secondaryProjects = ArrayList(globalViewModel.projectList.filter {
                    it.id == "-100000"
                }.map { it.raw as Project })
                startActivityForResult(intent, 107)
            }
            TagTypeForPicker.Merchant -> {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                intent.putExtra("common_data_type", 5)
                val normalGroup = globalViewModel.merchantList.find {
                    it.id != "-100000"
                }
                val normalMerchants = ArrayList<Tag>()
                normalGroup?.subItems?.forEach {
                    normalMerchants.add(it.raw as Tag)
                }
                CloudBasicDataSearchActivity.tagList = normalMerchants
                val commonGroup = globalViewModel.merchantList.find {
                    it.id == "-100000"
                }
                val commonMerchants = ArrayList<Tag>()
                commonGroup?.subItems?.forEach {
                    commonMerchants.add(it.raw as Tag)
                }
                CloudBasicDataSearchActivity.recentTagList = commonMerchants
                startActivityForResult(intent, 106)
            }
            // Lenders come from the book-keeping view model; only the non-"-100000" group is
            // passed and no recent list is set.
            TagTypeForPicker.Lender -> {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java)
                intent.putExtra("common_data_type", 8)
                val normalGroup = bookKeepingViewModel.lenderItems.find {
                    it.id != "-100000"
                }
                val normalLenders = ArrayList<Lender>()
                normalGroup?.subItems?.forEach {
                    normalLenders.add(it.raw as Lender)
                }

                CloudBasicDataSearchActivity.lenders = normalLenders
                startActivityForResult(intent, 109)
            }
            else -> {}
        }

    }

    /**
     * Only the label is used; switchTradeType matches on its text and position is ignored.
     */
    private fun onMultiEditOptionSelected(position: Int, label: String?) {
        switchTradeType(label!!)
    }

    /**
     * 切换交易类型
     */
    private fun switchTradeType(tradeType: String) {
        // The parameter shadows the tradeType field, so each write uses the this@ qualifier.
        // "改为转账" switches to transfer, "改为收入" to income, and any other label to payout. Only
        // income and payout reload categories, because transfer hides the category row.
        val isTransfer = tradeType == "改为转账"
        if (isTransfer) {
            // 转换为转账类型
            binding.categoryContainer.root.visibility = View.GONE
            binding.accountInContainer.root.visibility = View.VISIBLE
            setItemTitle(binding.accountContainer.root, "转出账户")
            setItemContent(binding.typeContainer.root, "转账")
            this@CloudMultiEditActivity.tradeType = TradeType.TRANSFER.value
            // The incoming account is reset to the id "0" placeholder, which validateTransfer
            // rejects. A transfer therefore cannot be submitted until a real incoming account is
            // picked.
            setItemContent(binding.accountInContainer.root, "无账户")
            // 转入账户默认设为无账户
            transferToAccount = Account("0", "无账户")
        } else if (tradeType == "改为收入") {
            // 转换为收入类型
            binding.categoryContainer.root.visibility = View.VISIBLE
            binding.accountInContainer.root.visibility = View.GONE
            setItemTitle(binding.accountContainer.root, "账户")
            setItemContent(binding.typeContainer.root, "收入")
            this@CloudMultiEditActivity.tradeType = TradeType.INCOME.value
            // 切换到收入类型时，加载收入分类
            bookKeepingViewModel.loadCategories(tradeTypeStr = this@CloudMultiEditActivity.tradeType)
        } else {
            // 转换为支出类型
            binding.categoryContainer.root.visibility = View.VISIBLE
            binding.accountInContainer.root.visibility = View.GONE
            setItemTitle(binding.accountContainer.root, "账户")
            setItemContent(binding.typeContainer.root, "支出")
            this@CloudMultiEditActivity.tradeType = TradeType.PAYOUT.value
            // 切换到支出类型时，加载支出分类
            bookKeepingViewModel.loadCategories(tradeTypeStr = this@CloudMultiEditActivity.tradeType)
        }

        // 切换类型后之前选择的分类不再适用
        selectedCategory = null
        // 更新记账VM的交易类型
        bookKeepingViewModel.currentTradeType = this.tradeType
    }

    /**
     * Runs only for transfers and returns false after one toast for the first rule that fails. The
     * rules: the incoming account is still the "0" placeholder; no new outgoing account was chosen
     * and the incoming account's name is among the batch's current outgoing names; or the outgoing
     * and incoming accounts have the same id. Example: if the batch transfers out of an account
     * named Cash and Cash is picked as the target with no outgoing change, the second rule rejects
     * it.
     */
    private fun validateTransfer(): Boolean {
        if (tradeType == TradeType.TRANSFER.value) {
            if (transferToAccount?.id == "0") {
                ToastUtil.show(getString(com.beltezo.trans.R.string.trans_common_res_id_339))
                return false
            }

            // Compares names because that is the form getAccountNames returns for the current
            // outgoing accounts.
            if (selectedAccount == null && transferToAccount != null && MultiEditHelper.getAccountNames(tradeType, transList, false).contains(transferToAccount!!.name)) {
                ToastUtil.show(getString(com.beltezo.trans.R.string.MultiEditActivity_res_id_33))
                return false
            }

            if (selectedAccount != null && transferToAccount != null && selectedAccount!!.id == transferToAccount!!.id) {
                ToastUtil.show(getString(com.beltezo.trans.R.string.MultiEditActivity_res_id_33))
                return false
            }
        }
        return true
    }

    /**
     * Starts the permission request and returns the synchronous PermissionManager.isAllowed
     * answer; callers go on only when it is true. The callbacks may run later. If onSuccess runs
     * for an add-sub or batch-update code, the panel stored in permissionHelper.tagType is
     * reopened.
     */
    private fun checkCommonPermission(
        permissionCode: String,
        passiveSensor: String,
        onLimited: (() -> Unit)? = null
    ): Boolean {
        val sensorTitle = "批量编辑流水记账选项列表页_中部按钮_$passiveSensor"
        PermissionManager.requestPermission(
            this,
            permissionCode,
            sensorTitle,
            notPermission = { onLimited?.invoke() },
            notLogin = {},
            onSuccess = {
                val status = permissionCode
                if (Option.ADD_SUB.isSameOption(status) || Option.BATCH_UPDATE.isSameOption(
                        status
                    )
                ) {
                    // 权限开通后重新打开对应面板
                    showPickerPanel(permissionHelper.tagType)
                }
            }
        )
        return PermissionManager.isAllowed(permissionCode)
    }

    /**
     * 返回选择分类、账户、成员等的搜索结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result other than RESULT_OK, such as a cancelled search, leaves the panel and the
        // selections unchanged.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) {
            return
        }
        when(requestCode) {
            104 -> {
                // Ids arrive as longs, defaulting to 0, and are compared as strings with the view
                // model's ids. Example: a returned id 25 with parent 3 selects item "25" inside
                // group "3". If either is missing, nothing is selected and the panel stays open.
                val categoryId = data?.getLongExtra("common_data_return_id", 0)
                val parentCategoryId = data?.getLongExtra("common_data_return_parent_id", 0)

                categoryId?.let { catId ->
                    parentCategoryId?.let { parentId ->
                        val parentCategory = bookKeepingViewModel.categories.find {
                            it.id == parentId.toString()
                        }
                        parentCategory?.let {
                            val category = it.subCategoryList.find { category ->
                                category.id == catId.toString()
                            }
                            category?.let { selectedCategory ->
                                bookKeepingViewModel.selectCategoryGroup(it, selectedCategory)
                                dismissTransPanel()
                            }
                        }
                    }
                }
            }
            // Same two-level lookup as categories, done over account groups and their accountList.
            105 -> {
                val accountId = data?.getLongExtra(
                    "common_data_return_id",
                    0
                )
                val parentAccountId = data?.getLongExtra(
                    "common_data_return_parent_id",
                    0
                )

                accountId?.let { accId ->
                    parentAccountId?.let { parentId ->
                        val parentAccount = bookKeepingViewModel.accountGroups.find {
                        it.id == parentId.toString()
                        }
                        parentAccount?.let {
                            val account = it.accountList.find { account ->
                                account.id == accId.toString()
                            }
                            account?.let { selectedAccount ->
                                bookKeepingViewModel.selectAccountInGroup(it.id, selectedAccount)
                                dismissTransPanel()
                            }
                        }
                    }
                }
            }
            106 -> {
                val merchantId = data?.getLongExtra("common_data_return_id", 0)
                // The view model looks up the tag by id; the panel is closed whether or not a tag
                // matched.
                globalViewModel.selectTagById(merchantId.toString(), TagTypeForPicker.Merchant)
                dismissTransPanel()
            }
            107 -> {
                val projectId = data?.getLongExtra("common_data_return_id", 0)
                globalViewModel.selectTagById(projectId.toString(), TagTypeForPicker.Project)
                dismissTransPanel()
            }
            108 -> {
                val memberId = data?.getLongExtra("common_data_return_id", 0)
                globalViewModel.selectTagById(memberId.toString(), TagTypeForPicker.Member)
                dismissTransPanel()
            }
            109 -> {
                val lenderId = data?.getLongExtra("common_data_return_id", 0)
                // The lender lookup also receives the current tradeType.
                bookKeepingViewModel.selectLenderById(lenderId.toString(), tradeType)
                dismissTransPanel()
            }
        }
    }

    /**
     * 提交批量编辑
     */
    private fun submitBatchEdit(){
        // 校验转账-账户不能空、不能同账户转账
        if (!validateTransfer()) {
            return
        }

        // The body carries the id of every transaction plus only the fields the user picked. A
        // selected* field that is still null leaves its part of the body unset.
        val body = YunTransApi.TransMultEditBody()
        val ids = ArrayList<String>()
        for (trans in transList) {
            ids.add(trans.id)
        }
        body.ids = ids

        // REFUND is submitted as PAYOUT, matching how the type row shows it.
        if (tradeType == TradeType.REFUND.value) {
            body.tradeType = TradeType.PAYOUT.value
        } else {
            body.tradeType = tradeType
        }

        // 分类
        selectedCategory?.let {
            body.category = IdBody(it.id)
        }

        // 账户/转账账户
        if (tradeType == TradeType.TRANSFER.value) {
            // Transfers fill fromAccount and toAccount, and other types fill account;
            // selectedAccount backs both the outgoing row and the plain account row.
            selectedAccount?.let { body.fromAccount = IdBody(it.id) }
            if (transferToAccount != null) {
                body.toAccount = IdBody((transferToAccount!!.id))
            }
        } else {
            selectedAccount?.let { body.account = IdBody(it.id) }
        }

        // 成员、商家、项目
        selectedMember?.let {
            // The "ID_NONE" id is sent as "0", and the replacement is written onto the selected
            // tag object itself. Merchant and project below follow the same rule.
            if (it.id == "ID_NONE") {
                it.id = "0"
            }
            body.member = IdBody(it.id)
        }
        selectedMerchant?.let {
            if (it.id == "ID_NONE") {
                it.id = "0"
            }
            body.merchant = IdBody(it.id)
        }
        selectedProject?.let {
            if (it.id == "ID_NONE") {
                it.id = "0"
            }
            body.project = IdBody(it.id)
        }
        // The outcome comes back through editSuccess, which is observed in subscribeUi.
        multiEditViewModel.editMultiTrans(body)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.type_container -> {
                // Options come from MultiEditHelper.getTypeOptions for the current type, and the
                // chosen label is passed to switchTradeType.
                val dialog = ListSelectDialog(
                    this,
                    null,
                    MultiEditHelper.getTypeOptions(tradeType)
                )
                dialog.setSelectionListener { position, label ->
                    onMultiEditOptionSelected(position, label)
                }
                dialog.show()
            }
            R.id.category_container -> {
                showPickerPanel(TagTypeForPicker.Category)
            }
            R.id.account_container -> {
                // Records which account row was tapped before the panel opens; during transfers
                // the account observer in subscribeUi routes the pick by this flag.
                transferToSelected = false
                showPickerPanel(
                    if (tradeType == TradeType.TRANSFER.value)
                        TagTypeForPicker.AccountTransferFrom
                    else
                        TagTypeForPicker.Account
                )
            }
            R.id.account_in_container -> {
                transferToSelected = true
                showPickerPanel(TagTypeForPicker.AccountTransferTo)
            }
            R.id.member_container -> {
                showPickerPanel(TagTypeForPicker.Member)
            }
            R.id.corporation_container -> {
                showPickerPanel(TagTypeForPicker.Merchant)
            }
            R.id.project_container -> {
                showPickerPanel(TagTypeForPicker.Project)
            }
            else -> super.onClick(v)
        }
    }

    /**
     * Each row container holds TextViews with the ids item_title and item_content from the trans
     * module's resources.
     */
    private fun setItemContent(view: View, content:String) {
        view.findViewById<TextView>(com.beltezo.trans.R.id.item_content).text = content
    }

    private fun setItemTitle(view: View, title: String) {
        view.findViewById<TextView>(com.beltezo.trans.R.id.item_title).text = title
    }

    /**
     * Only the first transaction decides the starting tradeType, the icon and the header text; the
     * others add only to the count. For example, a transfer batch of three whose first entry goes
     * from A to B shows "已选择[A->B]等3条流水". Types outside the four listed load no icon.
     */
    private fun bindTransactionHeader() {
        val firstTransaction = transList[0]
        this.tradeType = firstTransaction.tradeType
        bookKeepingViewModel.currentTradeType = this.tradeType
        when(this.tradeType ) {
            TradeType.PAYOUT.value,
            TradeType.INCOME.value,
            TradeType.REFUND.value -> {
                binding.transIcon.load(firstTransaction.category.iconUrl) {
                    placeholder(com.beltezo.widget.R.drawable.icon_category_default)
                }
            }
            TradeType.TRANSFER.value -> {
                binding.transIcon.load(firstTransaction.category.iconUrl) {
                    placeholder(com.beltezo.trans.R.drawable.liu_shui_zhuanzhang_v12)
                }
            }
            else -> {}
        }
        val description = if (tradeType == TradeType.TRANSFER.value) {
            "已选择[${firstTransaction.fromAccount?.name}->${firstTransaction.toAccount?.name}]等${transList.size}条流水"
        } else {
            "已选择[${firstTransaction.category.name}]等${transList.size}条${MultiEditHelper.getTradeTypeName(firstTransaction.tradeType)}流水"
        }
        binding.transTitle.text = description
    }

    /**
     * Checks the permission for the tapped row and stops there if it is not granted. It then
     * closes any open panel before storing the new pickerType, because dismissTransPanel resets
     * pickerType to None. In the reverse order the new panel would run with pickerType None, and
     * its picks and data updates would be ignored.
     */
    private fun showPickerPanel(pickerType: TagTypeForPicker){
        permissionHelper
            .hasPermission = true
        val transTag =  CloudTransPermissionHelper.TransTagType.fromTagTypeForPicker(pickerType)
        val permissionCode = permissionHelper.getPermissionCodeForTransTag(transTag)
        val passiveTitle = transTag?.title?:""
        if(!checkCommonPermission(permissionCode,passiveTitle)) {
            return
        }
        // 先关闭面板，再显示当前面板
        dismissTransPanel()

        this@CloudMultiEditActivity.pickerType = pickerType
        when (pickerType) {
            TagTypeForPicker.Category -> {
                showCategoryPicker()
            }
            TagTypeForPicker.Account, TagTypeForPicker.AccountTransferTo, TagTypeForPicker.AccountTransferFrom -> {
                showAccountPicker(pickerType)
            }
            TagTypeForPicker.Member, TagTypeForPicker.Project, TagTypeForPicker.Merchant -> {
                showTagPicker(pickerType)
            }
            else -> {}
        }
        // Tracking uses pickerPanelMode, which onResume refreshes.
        val passiveSensor: String = String.format(
            "记一笔_弹窗页_%s_%s",
            TradeType.getTitleByValue(tradeType),pickerType.title)
        EventTracker.trackView(passiveSensor, EventJsonHelper.buildEventJson(
            panelMode = pickerPanelMode.value
        ))
    }
    // 账户选择
    private fun showAccountPicker(pickerType: TagTypeForPicker) {
        // Does nothing until the account panel has loaded. The preselected account is the user's
        // own pick for that row, otherwise the first transaction that has one, otherwise id "0".
        // The group index is then looked up from that id.
        val value = bookKeepingViewModel.accountPanel.value ?: return
        val accountValue = when (pickerType) {
            TagTypeForPicker.AccountTransferTo -> {
                transferToAccount
                    ?: transList.find { tx -> tx.toAccount != null }?.toAccount
            }
            TagTypeForPicker.AccountTransferFrom -> {
                selectedAccount
                    ?: transList.find { tx -> tx.fromAccount != null }?.fromAccount
            }
            else -> {
                selectedAccount
                    ?: transList.find { tx -> tx.account != null }?.account
            }
        }
        val index = value.findFirstSelectId(accountValue?.id?:"0")
        value.firstSelectId = index
        value.secondSelectId = accountValue?.id?:"0"
        transPanelCommonDialog.showAddMode(value).show()
    }
    private fun showCategoryPicker() {
        // 获取分类面板数据
        val value = bookKeepingViewModel.categoryPanel.value ?: return
        // Falls back to the first transaction's category only, whereas accounts and tags search
        // the whole list for a non-null value.
        val categoryValue = selectedCategory ?: transList.firstOrNull()?.category
        val categoryId = categoryValue?.id?:"0"
        value.secondSelectId = categoryId
        value.firstSelectId = value.findFirstSelectId(categoryId)
        transPanelCommonDialog.showAddMode(value).show()
    }

    private fun showTagPicker(pickerType: TagTypeForPicker) {
        when(pickerType){
            TagTypeForPicker.Member -> {
                // Each tag panel waits for its LiveData and preselects the user's pick or the
                // first transaction that carries the tag. Members open with showHiddenFooterPanel,
                // while projects and merchants open with showAddPanelDefault.
                val value = globalViewModel.memberLiveData.value ?: return
                val memberValue = selectedMember?:transList.find {
                    tx -> tx.member != null
                }?.member
                val memberId = memberValue?.id?:"0"
                value.secondSelectId = memberId
                value.firstSelectId = value.findFirstSelectId(memberId)
                transPanelCommonDialog.showHiddenFooterPanel(value).show()
            }
            TagTypeForPicker.Project -> {
                val value = globalViewModel.projectLiveData.value ?: return
                val projectValue = selectedProject?:transList.find {
                    tx -> tx.project != null
                }?.project
                val projectId = projectValue?.id?:"0"
                value.secondSelectId = projectId
                value.firstSelectId = value.findFirstSelectId(projectId)
                transPanelCommonDialog.showAddPanelDefault(value).show()
            }
            TagTypeForPicker.Merchant -> {
                val value = globalViewModel.merchantLiveData.value ?: return
                val merchantValue = selectedMerchant?:transList.find {
                    tx -> tx.merchant != null
                }?.merchant
                val merchantId = merchantValue?.id?:"0"
                value.secondSelectId = merchantId
                value.firstSelectId = value.findFirstSelectId(merchantId)
                transPanelCommonDialog.showAddPanelDefault(value).show()
            }
            else -> {}
        }
    }
    /**
     * Connects view-model outputs to the screen. Selection LiveData fill the selected* fields and
     * row text, panel LiveData rebind the dialog only while that panel is open, and editSuccess
     * ends the screen. Null values are skipped throughout.
     */
    private fun subscribeUi(){
        bookKeepingViewModel
            .pickerGroup
            .let { vm ->
                vm.getCategory()
                    .observe(mContext) {
                        it?.let {
                            // The category row text is shortened through EllipsisUtils; the
                            // account and tag rows show the full name.
                            this.selectedCategory = it
                            setItemContent(
                                binding.categoryContainer.root,
                                EllipsisUtils.ellipsize(it.name, 7, 1)
                            )
                        }
                    }
                vm.getFromAccount()
                    .observe(mContext) { it ->
                        it?.let {
                            selectedAccount = it
                            val root = binding.accountContainer.root
                            setItemContent(
                                root, it.name
                            )
                        }
                    }
                vm.getToAccount()
                    .observe(mContext) { it ->
                        it?.let {
                            transferToAccount = it
                            val root = binding.accountInContainer.root
                            setItemContent(
                                root, it.name
                            )
                        }
                    }
                // In transfer mode the generic account pick is copied into the to- or from-account
                // LiveData according to transferToSelected, and the observers above store it.
                // Otherwise it becomes selectedAccount directly.
                vm.getAccount()
                    .observe(mContext) {
                        it?.let { value:Account->
                            if (tradeType == TradeType.TRANSFER.value) {
                                // 转账账户选择逻辑
                                if (transferToSelected) {
                                    vm.getToAccount().value = bookKeepingViewModel.pickerGroup.getAccount().value
                                } else {
                                    vm.getFromAccount().value = bookKeepingViewModel.pickerGroup.getAccount().value
                                }
                            } else {
                                 selectedAccount = value
                                    setItemContent(
                                        binding.accountContainer.root,
                                        value.name
                                    )
                            }

                        }
                    }
            }
        globalViewModel
            .state
            .let { vm ->
                vm.member.observe(mContext) { tag: Tag? ->
                    tag?.let {
                        selectedMember = it
                        setItemContent(binding.memberContainer.root, it.name)
                    }
                }
                vm.project.observe(mContext) { tag: Tag? ->
                    tag?.let {
                        selectedProject = it
                        setItemContent(binding.projectContainer.root, it.name)
                    }
                }
                vm.merchant.observe(mContext) { tag: Tag? ->
                    tag?.let {
                        selectedMerchant = it
                        setItemContent(binding.corporationContainer.root, it.name)
                    }
                }
            }
        // Panel data can arrive after the dialog opens; it is bound only while the matching panel
        // type is active.
        bookKeepingViewModel.categoryPanel.observe(this) { list ->
            if (list != null && pickerType == TagTypeForPicker.Category) {
                transPanelCommonDialog.bindData(list)
            }
        }
        bookKeepingViewModel.accountPanel.observe(this) { list ->
            if (list != null && (pickerType == TagTypeForPicker.Account || pickerType == TagTypeForPicker.AccountTransferFrom || pickerType == TagTypeForPicker.AccountTransferTo)) {
                transPanelCommonDialog.bindData(list)
            }
        }
        globalViewModel.memberLiveData.observe(this) { list ->
            if (list != null && pickerType == TagTypeForPicker.Member) {
                transPanelCommonDialog.bindData(list)
            }
        }
        globalViewModel.merchantLiveData.observe(this) { list ->
            if (list != null && pickerType == TagTypeForPicker.Merchant) {
                transPanelCommonDialog.bindData(list)
            }
        }
        globalViewModel.projectLiveData.observe(this) { list ->
            if (list != null &&pickerType == TagTypeForPicker.Project) {
                transPanelCommonDialog.bindData(list)
            }
        }
        multiEditViewModel.editSuccess.observe(this){
            if(it){
                ToastUtil.show("批量编辑成功")
                // Posts a biz_trans_edit event flagged to refresh all transactions, then returns
                // RESULT_OK to the caller that started this screen with getRequestCode().
                EventNotifier.postEvent(
                    "biz_trans_edit",
                    Bundle().apply {
                        putBoolean("extra_edit_trans_all_refresh", true)
                    }
                )
                this@CloudMultiEditActivity.setResult(RESULT_OK)
                this@CloudMultiEditActivity.finish()
            }
        }
    }

    /**
     * Submits through submitBatchEdit; the offline check in setListener is attached only to the
     * bottom button, so this path goes straight to validation.
     */
    override fun onCustomMenuClick(menu: SuiMenuItem?) {
        submitBatchEdit()
    }

    companion object {
        /**
         * Never changed in the shown code, so every launch uses request code 1.
         */
        private var requestCode: Int = 1
        fun getRequestCode(): Int {
            return requestCode
        }
        /**
         * Passes the list as a serializable extra under "extra_trans", the key initData reads
         * back; the result arrives for getRequestCode().
         */
        fun start(activity: Activity, transList: ArrayList<Transaction>) {
            activity.startActivityForResult(Intent(activity, CloudMultiEditActivity::class.java).apply {
                putExtra("extra_trans", transList)
            }, getRequestCode())
        }
    }
}
