/*
 * Builds a screen where the user enters a lender's name and binds one creditor-side and one
 * liability-side account, then passes the Lender to AddOrEditLenderVM to add or edit it. The two
 * chosen accounts live in the VM's primaryAccount and secondaryAccount LiveData. They are written
 * by the picker dialog, the search launcher, the accountPanel observer and the edit-mode fill, and
 * their observers copy each value into the shared lender field and the labels. Account events
 * arriving through onReceive2 set accountPickPending, so that the next accountPanel emission
 * rebinds the open picker. onCreate must run initViews before bindListeners, because the click
 * handlers use the dialog that initViews creates.
 */
package com.beltezo.cloud.ui.lender

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.internal.StabilityInferred
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountGroup
import com.beltezo.cloud.data.Lender
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.ActivityAddOrEditLenderBinding
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.basicdata.search.CloudBasicDataSearchActivity
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.data.entity.BookUserEntity
import unnamed.BaseApplication
import unnamed.EventTracker6
import unnamed.ItemDataWrapper
import unnamed.NetworkUtils2
import unnamed.OperationAnalytics
import unnamed.SoftInputHelper
import unnamed.TagTypeMapper
import unnamed.ToastParams
import unnamed.ToastUtils

/**
 * 新建/编辑借贷人页面，用于新建和编辑借贷人信息。
 */
@StabilityInferred(parameters = 0)
class AddOrEditLenderActivity : BaseToolBarActivity() {
    // region 属性字段
    private lateinit var binding: ActivityAddOrEditLenderBinding // ViewBinding
    /**
     * Both view models come from ViewModelUtil.activityViewModel bound to this activity.
     * bookKeepingVM supplies the account and lender panels, and addOrEditLenderVM holds the two
     * selected accounts and the save results.
     */
    private val addOrEditLenderVM by ViewModelUtil.activityViewModel(this, AddOrEditLenderVM::class) // 新建借贷人 ViewModel
    private val bookKeepingVM by ViewModelUtil.activityViewModel(this, CloudBookKeepingVM::class) // 记账 ViewModel
    /**
     * Created once in initAccountPicker during initViews. The click handlers and the launcher
     * callback use it without checking, so that call must happen before any of them can fire.
     */
    private lateinit var liabilityAndDebtAccountDialog: TransOptionPickerDialog // 负债/债权账户选择对话框
    private val inputMethodManager by lazy { getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager } // 输入法管理器
    private lateinit var slideUpAnimation: Animation // 底部滑动动画
    /**
     * Read from the "extra_mode" Int extra in initViews. Any value other than 1 or 2 makes both
     * isAddMode and isEditMode false, so no title is set and saveLender saves nothing.
     */
    private var mode: Int = 1 // 当前模式：1 新增，2 编辑
    /**
     * Chooses which group name the search header filters on and which selection the pending
     * accountPanel refresh overwrites: true means the creditor group and primaryAccount.
     */
    private var isCreditorAccountPick: Boolean = false // 是否选择债权账户
    /**
     * Set by onReceive2 and cleared by the accountPanel observer after exactly one rebind of the
     * dialog.
     */
    private var accountPickPending: Boolean = false // 是否有待处理的账户选择
    private var pageStartTime: Long = 0 // 页面启动时间
    /**
     * When empty, no lender list is requested; otherwise the lenderPanel observer looks up the
     * item with this id.
     */
    private var lenderId: String = "" // 借贷人 ID
    /**
     * One mutable instance. fillEditingLender or the lenderPanel observer replace it, the account
     * observers write its two accounts, and saveLender sets its name and hands this same object to
     * the VM.
     */
    private var lender: Lender = Lender() // 借贷人信息
    /**
     * Used to truncate loaded names, as the input length cap, and to compute the
     * remaining-characters counter.
     */
    private val maxNameLength = with(TagTypeMapper) { TagTypeForPicker.Lender.getTagWidth() } // 名称最大长度

    // endregion

    // region 活动结果启动器
    private val accountPickLauncher : ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            // Both ids default to 0 when the extra is missing, and both are null when the result
            // carries no data.
            val accountId = data?.getLongExtra("common_data_return_id",0L)
            val accountGroupId = data?.getLongExtra("common_data_return_parent_id",0L)

            // Group and account ids are Strings, so the Long is compared as text (for example 12
            // becomes "12"). If no group or account matches, the callback returns without changing
            // the selection or closing the dialog.
            val accountGroup = bookKeepingVM.accountGroups.find { it.id == accountGroupId.toString() }?:return@registerForActivityResult
            val account = accountGroup.accountList.find { it.id == accountId.toString() }?:return@registerForActivityResult
            // The group name decides the side: the liability group fills secondaryAccount and the
            // creditor group fills primaryAccount. Any other name changes neither, but the dialog
            // is still dismissed.
            if (accountGroup.name == "负债账户"){
                addOrEditLenderVM.secondaryAccount.value = account
            }else if (accountGroup.name == "债权账户"){
                addOrEditLenderVM.primaryAccount.value = account
            }
            liabilityAndDebtAccountDialog.dismiss()
        }
    // endregion

    // region 事件处理函数
    /**
     * 点击负债账户时的处理逻辑
    */
    private fun onLiabilityAccountClick(view: View) {
        // Cleared so that the search header and a later pending refresh target the liability
        // group.
        isCreditorAccountPick = false
        val accountPickerData = bookKeepingVM.accountPanel.value
        if (accountPickerData != null) {
            // Only the liability group is offered. The main selection is that group's id, or ""
            // when the panel has no such group.
            val pickerData =ArrayList(accountPickerData.mainData.filter { it.name == "负债账户" })
            val mainSelectId = pickerData.firstOrNull()?.id?:""
            // Preselects the currently bound liability account, else the panel's own
            // secondSelectId. If accountPanel has not emitted yet, the dialog opens with whatever
            // data it was last bound to.
            val secondSelectId = addOrEditLenderVM.secondaryAccount.value?.id?:accountPickerData.secondSelectId
            val balanceTips = accountPickerData.balanceTips
            val data = ItemDataWrapper(pickerData,mainSelectId,secondSelectId,balanceTips,TagTypeForPicker.Account)
            liabilityAndDebtAccountDialog.bindData(data)
        }
        liabilityAndDebtAccountDialog.show()
        EventTracker6.logClickEvent("新建借贷人页_负债账户")
    }

    /**
     * 姓名输入框点击处理
    */
    private fun onNameInputClick(view: View) {
        EventTracker6.logClickEvent("新建借贷人页_输入名称")
    }

    /**
     * 姓名输入区域点击时，显示软键盘
     */
    private fun onNameFieldFocusClick(view: View) {
        // Tapping the name container opens the keyboard for the name field even when the field
        // itself was not tapped.
        inputMethodManager.showSoftInput(binding.headerLayout.nameEt, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 保存按钮点击处理
    */
    private fun onSaveClick(view: View) {
        // The click is logged even when saveLender returns early because the name is empty.
        saveLender()
        EventTracker6.logClickEvent("新建借贷人页_确认新建")
    }

    /**
     * 债权账户点击处理
    */
    private fun onCreditorAccountClick(view: View) {
        // Mirrors the liability handler but filters the creditor group and preselects from
        // primaryAccount.
        isCreditorAccountPick = true
        val accountPickerData = bookKeepingVM.accountPanel.value
        if (accountPickerData != null) {
            val pickerData = ArrayList(accountPickerData.mainData.filter { it.name == "债权账户" })
            val mainSelectId = pickerData.firstOrNull()?.id?:""
            val secondSelectId = addOrEditLenderVM.primaryAccount.value?.id?:accountPickerData.secondSelectId
            val balanceTips = accountPickerData.balanceTips
            val data = ItemDataWrapper(pickerData,mainSelectId,secondSelectId,balanceTips,TagTypeForPicker.Account)
            liabilityAndDebtAccountDialog.bindData(data)
        }

        liabilityAndDebtAccountDialog.show()
        EventTracker6.logClickEvent("新建借贷人页_债权账户")
    }
    // endregion

    // region 生命周期回调函数
    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddOrEditLenderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
        bindListeners()
        loadIntentData()
        subscribeUI()
        // Set only in onCreate, so each onStop measures the time since creation rather than since
        // the last resume.
        pageStartTime = System.currentTimeMillis()
        EventTracker6.logView("新建借贷人页")
    }

    override fun onStop() {
        super.onStop()
        // Example: created at 10000 ms and stopped at 25000 ms gives a leave time of "15000".
        val stayTime = System.currentTimeMillis() - pageStartTime
        EventTracker6.logEvent(
            "新建借贷人页_离开", "leave",
            OperationAnalytics.buildEventJson(leaveTime = stayTime.toString()),
            ""
        )
    }
    // endregion

    // region 辅助工具函数
    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(binding.headerLayout.nameEt.windowToken, 0)
    }

    /**
     * 加载并解析启动 Activity 的Intent参数
     */
    private fun loadIntentData() {
        // Accounts are always requested. Lenders are requested only when a non-empty
        // "extra_lender_id" is present, and the lenderPanel observer then fills the fields from
        // the matching item.
        bookKeepingVM.loadAccounts(tradeTypeStr = TradeType.DEFAULT.value)

        lenderId = intent.getStringExtra("extra_lender_id")?:""
        if (lenderId.isNotEmpty()) {
            bookKeepingVM.loadLenders(
                tradeTypeStr = TradeType.DEFAULT.value)
        }
    }

    /**
     * 编辑模式下，填充待编辑的借贷人信息
     */
    @SuppressLint("SetTextI18n")
    private fun fillEditingLender() {
        // When the extra is absent, as when start is called without a lender, the name field and
        // accounts stay untouched.
        val lenderParel = intent.getParcelableExtra<Lender>("extra_lender")

        if (lenderParel != null) {
            lender = lenderParel
            // The name is cut to the input cap so the field can hold it whole and the cursor lands
            // at its end. Example: a cap of 10 and a 12-character name keeps the first 10
            // characters.
            val name = if (lender.name.length <= maxNameLength) lender.name else lender.name.substring(0, maxNameLength)
            binding.headerLayout.nameEt.setText(name)
            binding.headerLayout.nameEt.setSelection(name.length)
            // debtAccount maps to primaryAccount and liabilityAccount to secondaryAccount,
            // matching the observers that write them back.
            addOrEditLenderVM.primaryAccount.value = lenderParel.debtAccount
            addOrEditLenderVM.secondaryAccount.value = lenderParel.liabilityAccount
        }
    }

    /**
     * 初始化账户选择器对话框，并设置回调及选项选中监听器
     */
    private fun initAccountPicker() {
        // The guard keeps a repeated call from creating a second dialog and replacing its
        // listeners.
        if (!::liabilityAndDebtAccountDialog.isInitialized){
            liabilityAndDebtAccountDialog = TransOptionPickerDialog(this)
            // The picker style comes from the book-user config under
            // "addtrans.setting.picker_style". It is parsed into PickerPanelModeType with a fresh
            // instance given as the default, and its style is mapped through
            // PickerPanelMode.fromKey.
            val modeKey = BookUserEntity.PickerPanelMode.fromKey(
                ConfigManager.parseConfig(
                    ConfigManager.getBookUserConfig("addtrans.setting.picker_style"), BookUserEntity.PickerPanelModeType::class.java, BookUserEntity.PickerPanelModeType()
                ).style
            ).key
            liabilityAndDebtAccountDialog.modeKey = modeKey
            liabilityAndDebtAccountDialog.setFooterInviteOrCreateMemberVisibility(false)
            // Three header actions are set, plus null. The first opens account-group selection
            // only when the network is available and otherwise shows a toast. The second opens the
            // tag manager for accounts. The third opens search.
            liabilityAndDebtAccountDialog.setPanelHeaderListeners({
                val context = BaseApplication.context
                if (!NetworkUtils2.isNetworkAvailable(context)) {
                    ToastUtils.showToast(R.string.net_error_tip3)
                } else {
                    SelectCloudAccountGroupActivity.start(this)
                }
            }, {
                TagManagerActivity.start(this, TagTypeForPicker.Account)
            }, {
                val intent = Intent(mContext, CloudBasicDataSearchActivity::class.java).apply {
                    putExtra("common_data_type", 2)
                }
                // Search receives only the group matching the side being picked. For example, a
                // creditor pick passes just the group named "债权账户".
                val data = arrayListOf<AccountGroup>().apply {
                    bookKeepingVM.accountGroups.forEach { group ->
                        if (group.name == if (isCreditorAccountPick) "债权账户" else "负债账户") {
                            add(group)
                        }
                    }
                }
                // The search screen reads its groups from this companion property, so it is
                // assigned before the launch.
                CloudBasicDataSearchActivity.accountGroups = data
                accountPickLauncher.launch(intent)
            }, null)
            // The left and right items' raw values are cast to AccountGroup and Account. As in the
            // launcher, the group name routes the account to primaryAccount or secondaryAccount.
            liabilityAndDebtAccountDialog.onItemPicked = { left, right ->
                val accountGroup = left.raw as AccountGroup
                val account = right.raw as Account
                if (accountGroup.name == "负债账户"){
                    addOrEditLenderVM.secondaryAccount.value = account
                }else if (accountGroup.name == "债权账户"){
                    addOrEditLenderVM.primaryAccount.value = account
                }
                liabilityAndDebtAccountDialog.dismiss()
            }
        }
    }

    /**
     * 根据当前输入构建 Lender 对象，并调用对应接口保存
     */
    private fun saveLender() {
        // The text is taken as typed without trimming, so only a zero-length name is rejected.
        lender.name = binding.headerLayout.nameEt.text.toString()
        if (lender.name.isEmpty()) {
            ToastUtils.showMessage("借贷人名称不能为空")
            return
        }
        // The shared lender instance itself is passed to the VM.
        val dataToUpdate = lender
        // With a mode that is neither 1 nor 2, neither branch runs and nothing is saved.
        if (isAddMode()) {
            //新增借贷人
            addOrEditLenderVM.addLender(dataToUpdate)
        } else if (isEditMode()) {
            addOrEditLenderVM.editLender(dataToUpdate)
        }
    }

    /**
     * 延迟请求输入框焦点，并确保显示软键盘
     */
    private fun focusNameDelayed(target: View) {
        // Deferred by 100 ms so the request runs after the view is posted. The keyboard is shown
        // only if the field actually took focus.
        target.postDelayed({
            val focused = target.requestFocus()
            if (focused) {
                inputMethodManager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 100)
    }

    /**
     * 观察并处理各 LiveData 数据变更
     */

    @SuppressLint("SetTextI18n")
    private fun subscribeUI() {
        //构造账户选择器数据
        bookKeepingVM.accountPanel.observe(this) {
            // The panel's main groups are split by name into the creditor side and the liability
            // side.
            val debtAccountGroup = ArrayList(it.mainData.filter { it.name == "债权账户" })
            val liabilityAccountGroup = ArrayList(it.mainData.filter { it.name == "负债账户" })

            // Defaults are filled only for an empty side, so accounts set earlier in edit mode are
            // kept. A side with no group or no accounts stays null.
            if (addOrEditLenderVM.primaryAccount.value == null) {
                val accountGroup = debtAccountGroup.firstOrNull()?.raw as AccountGroup?
                val account = accountGroup?.accountList?.firstOrNull()
                addOrEditLenderVM.primaryAccount.value = account
            }
            if (addOrEditLenderVM.secondaryAccount.value == null) {
                val accountGroup = liabilityAccountGroup.firstOrNull()?.raw as AccountGroup?
                val account = accountGroup?.accountList?.firstOrNull()
                addOrEditLenderVM.secondaryAccount.value = account
            }
            // After an account event, the affected side is reselected to the account matching the
            // panel's secondSelectId, or to the group's first account. The open dialog is then
            // rebound to the refreshed group.
            if (accountPickPending){
                if (isCreditorAccountPick){
                    val accountGroup = debtAccountGroup.firstOrNull()?.raw as AccountGroup?
                    val secondSelectAccount = accountGroup?.accountList?.find { account -> account.id == it.secondSelectId } ?:accountGroup?.accountList?.firstOrNull()
                    addOrEditLenderVM.primaryAccount.value = secondSelectAccount
                    val groupId = accountGroup?.id?:""
                    val secondId = secondSelectAccount?.id?:""
                    val picker_ItemDataWrapper = ItemDataWrapper(debtAccountGroup,groupId,secondId,it.balanceTips,TagTypeForPicker.Account)
                    liabilityAndDebtAccountDialog.bindData(picker_ItemDataWrapper)
                }else{
                    val accountGroup = liabilityAccountGroup.firstOrNull()?.raw as AccountGroup?
                    val secondSelectAccount = accountGroup?.accountList?.find { account -> account.id == it.secondSelectId } ?:accountGroup?.accountList?.firstOrNull()
                    addOrEditLenderVM.secondaryAccount.value = secondSelectAccount
                    val groupId = accountGroup?.id?:""
                    val secondId = secondSelectAccount?.id?:""
                    val picker_ItemDataWrapper = ItemDataWrapper(liabilityAccountGroup,groupId,secondId,it.balanceTips,TagTypeForPicker.Account)
                    liabilityAndDebtAccountDialog.bindData(picker_ItemDataWrapper)
                }
                accountPickPending=false
            }


        }
        bookKeepingVM.lenderPanel.observe(this) {

            // Every group is scanned without stopping, so if the id appears more than once the
            // last match wins. The name is truncated the same way as in fillEditingLender.
            for (group in bookKeepingVM.lenderItems) {
                val item = group.subItems.find { it.id == lenderId }
                if (item != null) {
                    lender = item.raw as Lender
                    val name = if (lender.name.length <= maxNameLength) {
                        lender.name
                    } else {
                        lender.name.substring(0, maxNameLength)
                    }
                    binding.headerLayout.nameEt.setText(name)
                    binding.headerLayout.nameEt.setSelection(name.length)
                    addOrEditLenderVM.primaryAccount.value = lender.debtAccount
                    addOrEditLenderVM.secondaryAccount.value = lender.liabilityAccount
                }
            }
        }

        //观察负债账户数据变化
        addOrEditLenderVM.secondaryAccount.observe(this){
            // The account is written into lender before the label is updated. A null account or
            // one with an empty id shows "未绑定账户". Otherwise the label is the name plus the
            // currency code in parentheses when currencyInfo exists, for example "Cash(CNY)".
            lender.liabilityAccount = it
            val tips = if (it==null||it.id.isEmpty()) {
                "未绑定账户"
            }else
            {
                "${it.name}${it.currencyInfo?.let{"(${it.currencyCode})"} ?: ""}"
            }
            binding.liabilitiesAccountTv.text = tips
        }
        //观察债权账户数据变化
        addOrEditLenderVM.primaryAccount.observe(this){
            // Same rule as the liability observer, applied to debtAccount and the creditor label.
            lender.debtAccount = it
            val tips = if (it==null||it.id.isEmpty()) {
                "未绑定账户"
            }else{
                "${it.name}${it.currencyInfo?.let{"(${it.currencyCode})"} ?: ""}"
            }
            binding.debtAccountTv.text = tips
        }
        //接收保存结果，成功则关闭当前 Activity
        addOrEditLenderVM.addResult.observe(this) {
            // Only the success flag is read. The activity closes on success and stays open
            // otherwise.
            val (success, _) = it
            if (success) finish()
        }
        addOrEditLenderVM.loading.observe(this) {
            if (it) finish()
        }
    }

    /**
     * 标题栏自定义菜单点击监听，用于保存操作
     */
    override fun onCustomMenuClick(params: ToastParams?) {
        // Performs the same save as the bottom button but logs a different event name.
        saveLender()
        EventTracker6.logClickEvent("新建借贷人页_保存")
    }

    /**
     * Intent接收监听，将字符串形式的模式参数转换为整型
     */
    override fun onIntentReceived(intent: Intent) {
        intent.let {
            // Both extras are read as Strings. A missing or empty mode returns with the intent
            // unchanged.
            val mode = it.getStringExtra("extra_mode")
            val lenderId = it.getStringExtra("extra_lender_id")

            if (TextUtils.isEmpty(mode)) {
                return
            }

            // "1" and "2" are rewritten as Int extras under the same key, so a later getIntExtra
            // on this intent reads them. The lender id is re-put only in edit mode, and only when
            // it is present.
            if (mode=="1"){
                //标识新增模式
                it.putExtra("extra_mode", 1)
            }else if (mode=="2"){
                //标识编辑模式
                it.putExtra(
                    "extra_mode", 2)
                if(lenderId!=null){
                    it.putExtra("extra_lender_id", lenderId)
                }
            }

        }
    }

    /**
     * 监听的事件列表：账户更新、删除、新增
     */
    override fun getSupportedKeys(): Array<String> =
        arrayOf("account_update", "account_delete", "account_add")
    /**
     * 事件接收监听，用于接收账户更新、删除、新增通知并刷新数据
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        // The flag is set before the reload so that the accountPanel emission the reload produces
        // rebinds the dialog. selectionId may be null.
        accountPickPending = true
        val selectionId = eventArgs.getString("extra_key_selectionId")
        bookKeepingVM.loadAccounts(tradeTypeStr = TradeType.DEFAULT.value, selectedId = selectionId)
    }

    /**
     * 初始化页面视图及基本配置
     */
    private fun initViews() {
        // A missing extra means add mode.
        mode = intent.getIntExtra("extra_mode",1)
        binding.headerLayout.nameEt.setEnableSizeCache(false)
        binding.headerLayout.nameEt.setMaxHeight(330)
        binding.headerLayout.nameEt.setMinTextSize(10f)
        // The counter starts at the full cap, and afterTextChanged later shows the remaining
        // count.
        binding.headerLayout.nameMaxHintTv.text = "$maxNameLength"
        SoftInputHelper.attachHideKeyboardListener(this, binding.rootView, binding.headerLayout.nameEt)
        binding.headerLayout.nameEt.setShowTipTextFormat("名称最多输入%s个字哦～")
        binding.headerLayout.nameEt.setMaxLength(maxNameLength)

        binding.headerLayout.nameEt.hint = "请输入${TagTypeForPicker.Lender.title}名称"

        binding.headerLayout.nameLabel.text = "借贷人名称"

        // In add mode the hint is replaced with "输入名称", but afterTextChanged restores the generic
        // hint once the field is emptied.
        if (isAddMode()) {
            setBackTitle2("新增借贷人")
            binding.saveBtn.text = getString(R.string.account_add_save)
            binding.headerLayout.nameEt.hint = "输入名称"
        } else if (isEditMode()) {
            setBackTitle2("编辑借贷人")
        }
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12)

        slideUpAnimation = AnimationUtils.loadAnimation(this, com.zenlanix.lib.base.R.anim.slide_up_in)

        // Runs before initAccountPicker, so the edit lender's accounts are already in the VM when
        // the picker is set up.
        if (isEditMode()) {
            fillEditingLender()
        }

        //绘制账户选择器
        initAccountPicker()

        focusNameDelayed(binding.headerLayout.nameEt)
    }

    /**
     * 绑定 UI 监听器
     */
    private fun bindListeners() {
        binding.debtAccountLl.setOnClickListener {
            onCreditorAccountClick(it)
        }
        binding.liabilitiesAccountLl.setOnClickListener {
            onLiabilityAccountClick(it)
        }
        binding.headerLayout.nameEt.setOnClickListener {
            onNameInputClick(it)
        }
        binding.headerLayout.nameLayout.setOnClickListener {
            onNameFieldFocusClick(it)
        }
        binding.headerLayout.nameEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Shows the characters remaining. Example: a cap of 10 with 3 typed shows "7". The
                // hint is cleared while any text is present.
                binding.headerLayout.nameMaxHintTv.text=(maxNameLength-(s?.length?:0)).toString()
                if (TextUtils.isEmpty(s)) {
                    binding.headerLayout.nameEt.hint = "请输入${TagTypeForPicker.Lender.title}名称"
                } else {
                    binding.headerLayout.nameEt.hint = null
                }
            }
        })

        binding.saveBtn.setOnClickListener {
            onSaveClick(it)
        }
    }
    /**
     * 判断是否为添加模式
     * @return 如果是添加模式返回 true，否则返回 false
     */
    private fun isAddMode() = mode == 1

    /**
     * 判断是否为编辑模式
     * @return 如果是编辑模式返回 true，否则返回 false
     */
    private fun isEditMode() = mode == 2

    companion object {
        /**
         * 启动方法，用于打开新建/编辑借贷人界面
         *
         * @param context 上下文对象
         * @param mode 操作模式
         * @param lender 借贷人对象，可为空
         */
        fun start(context: Context, mode: Int, lender: Lender? = null) {
            // The mode goes in as an Int, which initViews reads directly. The lender Parcelable
            // may be null, which leaves fillEditingLender with nothing to fill.
            val intent = Intent(context, AddOrEditLenderActivity::class.java)
            intent.putExtra("extra_mode", mode)
            intent.putExtra("extra_lender", lender)
            context.startActivity(intent)
        }
    }
}
