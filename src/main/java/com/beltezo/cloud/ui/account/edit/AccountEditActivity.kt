/*
 * Hosts the Compose account edit screen for top-level accounts and sub-accounts, and opens further
 * instances of itself to add or edit sub-accounts. initFromIntent copies the intent extras (page
 * mode, parent page mode, account type, tracker and the account to load) into AccountEditVM before
 * setContent and subscribeUI run, so the screen and the collectors start from a configured view
 * model. Screen callbacks hide the keyboard and, after a short delay, start picker activities;
 * their results come back through the registered launchers and are written into the view model.
 * Submit either hands the built sub-account back to a parent instance through setResult (result
 * modes) or asks the view model to add or edit, and the page finishes when the matching view-model
 * flow reports success. Lifecycle callbacks send browse, edit and leave tracking events through
 * the listener stored on the view model.
 */
package com.beltezo.cloud.ui.account.edit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.basicdatamanagement.biz.account.activity.SelectAccountOrgActivityV12
import com.beltezo.cloud.R
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.AccountEditPageMode
import com.beltezo.cloud.data.AccountType
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.selecticon.CloudIconSelectorActivity
import com.beltezo.cloud.ui.currencycode.activity.CloudSelectCurrencyCodeActivity
import com.beltezo.trans.R as TransR
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.TextContentDialog
import unnamed.KeyboardUtils
import unnamed.NetworkUtils
import unnamed.SCThemeHolder
import unnamed.EditPageTracker
import unnamed.ToastUtil

/**
 * 账户编辑页Activity
 *
 * - 处理Activity Result（选择 icon、机构、currency、后续子账户编辑）
 * - 监听VM事件（新增、编辑、删除结果）
 */
class AccountEditActivity : BaseActivity() {

    // ══════════════════════════════════════════════════════════════
    // ActivityResult Launchers
    // ══════════════════════════════════════════════════════════════

    /** 新增子账户 */
    private val addSubAccountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Receives the result of a child instance opened in ADD_SUB_ACCOUNT_RESULT_MODE; like
            // the other launchers it is registered as a property initializer, because
            // registerForActivityResult has to be called before the activity reaches STARTED.
            handleAddSubAccountResult(it)
        }

    /** 编辑子账户 */
    private val editSubAccountLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleEditSubAccountResult(it)
        }

    /** 跳转到  选择账户图标Activity */
    private val iconSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSelectIconResult(it)
        }

    /** 选择「银行」机构的 Launcher */
    private val bankSelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSelectBankResult(it)
        }

    /** 选择「投资机构」的 Launcher */
    private val companySelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSelectCompanyResult(it)
        }

    /** 选择「货币」的 Launcher */
    private val currencySelectLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleSelectCurrencyResult(it)
        }

    /**
     * Single state holder for this page, read by the screen and by every handler below;
     * initFromIntent fills it before any UI is composed.
     */
    private val viewModel: AccountEditVM by ViewModelUtil.activityViewModel(this, AccountEditVM::class)


    /**
     *  处理选择银行机构的结果
     *
     * @param result 返回的结果
     */
    private fun handleSelectBankResult(result: ActivityResult) {
        // A cancelled pick, missing data or a missing "name" extra leaves the view model
        // unchanged; the trimmed name becomes both the investment code and the prefix of the
        // account name.
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                it.getStringExtra("name")?.trim()?.let { bankName ->
                    viewModel.setInvestmentCode(bankName)
                    viewModel.setNameParts(prefix = bankName)
                }
            }

        }
    }

    /**
     *  处理选择投资机构的结果
     *
     * @param result 返回的结果
     */
    private fun handleSelectCompanyResult(result: ActivityResult) {
        // Handled the same way as the bank result; the two pickers differ only in the "group"
        // extra chosen in onInstitutionClick.
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                it.getStringExtra("name")?.trim()?.let { bankName ->
                    viewModel.setInvestmentCode(bankName)
                    viewModel.setNameParts(prefix = bankName)
                }
            }

        }
    }

    /**
     *  处理选择货币的结果
     *
     * @param result 返回的结果
     */
    private fun handleSelectCurrencyResult(result: ActivityResult) {
        // The currency picker returns a CurrencyInfo parcelable under "extra_currency_info"; a
        // null extra is ignored.
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                it.getParcelableExtra<CurrencyInfo>("extra_currency_info")?.let { currencyInfo ->
                    viewModel.setCurrency(currencyInfo)
                }
            }

        }
    }

    /**
     * 处理选择图标的结果，把选中的图标交给 ViewModel
     *
     * @param result 返回的结果
     */
    private fun handleSelectIconResult(result: ActivityResult) {
        // The icon picker returns an Image parcelable under "extra_icon"; nothing changes when it
        // is absent or the pick was cancelled.
        if (result.resultCode == RESULT_OK) {
            result.data?.let {
                it.getParcelableExtra<Image>("extra_icon")?.let { iconModel ->
                    viewModel.setIcon(iconModel)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off decor fitting so the Compose content draws behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Has to run before setContent and subscribeUI so that page mode, account type, tracker
        // and the loaded account are already in the view model when the screen first reads them.
        initFromIntent()

        setContent {
            suiThemeImmersion {
                val backgroundColor = SCThemeHolder.colors.background.primary
                // Keyed on Unit, so this runs once when the content enters composition and paints
                // the window background with the theme's primary background colour.
                LaunchedEffect(Unit) {
                    window.setBackgroundDrawable(
                        ColorDrawable(backgroundColor.toArgb())
                    )
                }

                // Each screen action is routed to a handler in this activity; the screen reads its
                // data from the view model.
                AccountEditScreen(
                    onFinish = { finish() },
                    onSubmit = { submit() },
                    onInstitutionClick = { onInstitutionClick() },
                    onIconClick = { onIconClick() },
                    onCurrencyClick = { onCurrencyClick() },
                    onHiddenClick = { onHiddenClick() },
                    onCountedOutAssetsClick = { onCountedOutAssetsClick() },
                    onAddSubAccountClick = { addSubAccount() },
                    onSubAccountClick = { account -> onSubAccountClick(account) },
                    onDeleteClick = { onDeleteClick() }
                )
            }
        }

        // Starts collecting the save, edit and delete flows that decide when the page closes.
        subscribeUI()
    }

    /**
     * 页面重新可见时重新设置监听
     */
    override fun onRestart() {
        super.onRestart()

        // Rebuilds the tracker using the same rules as initFromIntent. A first-level page of type
        // LIABILITY gets string res 154 as subtitle, DEBT gets res 155, and any other type gets
        // its title cut before "账户" (the whole title if that text is absent); second-level pages
        // get an empty subtitle.
        viewModel.setListener(
            EditPageTracker(
                type = if (viewModel.getPageMode().isFirstLevelMode()) {
                    TagTypeForPicker.Account
                } else {
                    TagTypeForPicker.SubAccount
                },
                subtitle = if (viewModel.getPageMode().isSecondLevelMode()) {
                    ""
                } else {
                    when (viewModel.getAccountType()) {
                        AccountType.LIABILITY -> getString(R.string.trans_common_res_id_154)
                        AccountType.DEBT -> getString(R.string.trans_common_res_id_155)
                        else -> viewModel.getAccountType().title.substringBefore("账户")
                    }
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()

        // Add modes report a new-page browse and every other mode reports an edit-page view, on
        // each return to the foreground.
        if (viewModel.getPageMode().isAddMode()) {
            viewModel.getListener()?.trackNewBrowse(false)
        } else {
            viewModel.getListener()?.trackEditPage(false)
        }
    }

    override fun onPause() {
        // The keyboard is dismissed whenever the page leaves the foreground, including when a
        // picker or child page opens.
        KeyboardUtils.hideKeyboard(this)
        super.onPause()
    }

    override fun onStop() {
        super.onStop()

        // The leave event is sent only in edit modes; add modes send nothing on stop.
        if (viewModel.getPageMode().isEditMode()) {
            viewModel.getListener()?.trackEditLeave(false)
        }
    }

    // ══════════════════════════════════════════════
    // 底部区域 — submit
    // ══════════════════════════════════════════════

    private fun submit() {
        // The network check comes first, so when offline a toast is shown and no account is built.
        if (!NetworkUtils.isNetworkAvailable(this@AccountEditActivity)) {
            ToastUtil.showRes(R.string.net_error_tip3)
            return
        }

        // A null from buildAccount ends submit here with nothing sent or returned.
        val account = viewModel.buildAccount() ?: return

        when {
            // Result modes mean this instance was opened by a parent AccountEditActivity, so
            // nothing is saved here and the sub-account is passed back through setResult.
            viewModel.getPageMode().isResultMode() -> {
                // The name check skips the entry with the same id, so a renamed sub-account may
                // keep its own name. Example: the parent has sub-account "A" with id "1"; editing
                // id "1" as "A" passes, but another account named "A" with a different id is
                // rejected with a toast.
                if (viewModel.getPageMode().isSecondLevelMode()) {
                    // 同一父账户下不允许出现同名的其他子账户
                    if (viewModel.getParentAccount()?.subAccountList?.any { item ->
                            item.name == account.name && item.id != account.id
                        } == true) {
                        ToastUtil.show(getString(R.string.trans_common_res_id_211))
                        return
                    }
                }

                // Add result modes return the new sub-account; edit result modes return it tagged
                // with ACTION_EDIT.
                if (viewModel.getPageMode().isAddMode()) {
                    returnNewSubAccountResult(account)
                } else {
                    returnEditedSubAccountResult(account)
                }
            }

            // Non-result add: a first-level account is sent as is, while a new sub-account is
            // wrapped in a parent shell.
            viewModel.getPageMode().isAddMode() -> {
                if (viewModel.getPageMode().isSecondLevelMode()) {
                    // 新增子账户时，以父账户包裹新子账户提交
                    val secondLevelAccount = Account().apply {
                        // When no parent account is known, the wrapper gets empty id and type
                        // strings.
                        id = viewModel.getParentAccount()?.id ?: ""
                        type = viewModel.getParentAccount()?.type ?: ""
                        subAccountList = listOf(account)
                    }
                    viewModel.addAccount(secondLevelAccount)
                } else {
                    viewModel.addAccount(account)
                }
            }

            else -> {
                // Edits at either level go through editAccount; the page closes once getEditDone
                // emits true.
                viewModel.editAccount(account)
            }
        }
    }

    // ── 订阅 VM 事件 ──

    private fun subscribeUI() {
        // Each flow is collected in its own coroutine in lifecycleScope, so collection stops when
        // the activity is destroyed.
        lifecycleScope.launch {
            // The save result is a pair; the page closes only when the first value is true and the
            // second is non-null, and any other emission is ignored.
            viewModel.getSaveResult().collect { addResult ->
                if (addResult?.first == true && addResult.second != null) {
                    KeyboardUtils.hideKeyboard(this@AccountEditActivity)
                    ToastUtil.show("新增账户成功")
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            // A true emission hides the keyboard, shows a toast, sets RESULT_OK and closes the
            // page; false is ignored.
            viewModel.getEditDone().collect { success ->
                if (success) {
                    KeyboardUtils.hideKeyboard(this@AccountEditActivity)
                    ToastUtil.show("编辑账户成功")
                    Intent().apply {
                        putExtra(
                            AccountEditActivity.EXTRA_NEW_SUB_ACCOUNT_RESULT,
                            viewModel.buildAccount()
                        )
                        putExtra(AccountEditActivity.EXTRA_ACTION, AccountEditActivity.ACTION_EDIT)
                    }
                    setResult(RESULT_OK, Intent())
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            // The ACTION_DELETE extra lets a parent instance's handleEditSubAccountResult remove
            // the selected sub-account from its list.
            viewModel.getDeleteDone().collect { success ->
                if (success) {
                    KeyboardUtils.hideKeyboard(this@AccountEditActivity)
                    ToastUtil.show("删除账户成功")
                    val resultIntent = Intent().apply {
                        putExtra(AccountEditActivity.EXTRA_ACTION, AccountEditActivity.ACTION_DELETE)
                    }

                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
    }


    // ══════════════════════════════════════════════
    // Launch 子账户
    // ══════════════════════════════════════════════

    /**
     *  跳转到[AccountEditActivity]，新增子账户
     */
    private fun addSubAccount() {
        // Hiding the keyboard is separated from the navigation by a 200 ms delay; lifecycleScope
        // already runs on the main dispatcher, and withContext(Dispatchers.Main) keeps the launch
        // there.
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)

        lifecycleScope.launch {
            delay(200)

            withContext(Dispatchers.Main) {
                // buildAccount(false) takes this page's current account data to pass as the
                // child's parent; a null result cancels the navigation.
                val subAccountData = viewModel.buildAccount(false) ?: return@withContext

                startAddSubAccount(subAccountData)
            }
        }
    }


    /**
     *  跳转到[AccountEditActivity]，编辑子账户
     */
    private fun onSubAccountClick(account: Account) {
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)

        // The tapped sub-account is remembered so that handleEditSubAccountResult can find it in
        // the list; both result handlers clear it.
        viewModel.setSelectedSubAccount(account)

        lifecycleScope.launch {
            delay(200)

            withContext(Dispatchers.Main) {
                val subAccountData = viewModel.buildAccount(false) ?: return@withContext

                launchEditSubAccount(subAccountData, account)
            }
        }
    }

    // ══════════════════════════════════════════════
    // Launch 选择 icon、机构、currency
    // ══════════════════════════════════════════════

    /**
     *  跳转到[CloudIconSelectorActivity]，选择Icon
     */
    private fun onIconClick() {
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)

        lifecycleScope.launch {
            delay(200)

            withContext(Dispatchers.Main) {
                // The picked icon comes back through iconSelectLauncher to handleSelectIconResult.
                CloudIconSelectorActivity.launch(this@AccountEditActivity, iconSelectLauncher)
            }
        }
    }

    private fun onCurrencyClick() {
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)

        // The permission check is done before the keyboard delay; when it fails, no picker opens.
        val isHasPermission =
            checkCommonPermission("02000130", "币种")
        if (!isHasPermission) return

        lifecycleScope.launch {
            delay(200)

            withContext(Dispatchers.Main) {
                CloudSelectCurrencyCodeActivity.startForResult(this@AccountEditActivity, 4, currencySelectLauncher)
            }
        }
    }

    /**
     *  跳转到选择机构页（投资机构或银行）
     */
    private fun onInstitutionClick() {
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)

        lifecycleScope.launch {
            delay(200)
            withContext(Dispatchers.Main) {

                // Non-investment accounts open the organisation picker with group 3; investment
                // accounts use group 2 for stock accounts and 1 otherwise, and the result goes to
                // companySelectLauncher.
                if (!viewModel.getAccountType().isInvestAccount()) {
                    val bankIntent = Intent(
                        this@AccountEditActivity,
                        SelectAccountOrgActivityV12::class.java
                    )
                    bankIntent.putExtra("group", 3)
                    bankSelectLauncher.launch(bankIntent)
                }
                else {
                    val investGroup =
                        if (viewModel.getAccountType().isStockAccount()) 2
                        else 1
                    val intent2 = Intent(
                        this@AccountEditActivity,
                        SelectAccountOrgActivityV12::class.java
                    ).apply {
                        putExtra("group", investGroup)
                    }
                    companySelectLauncher.launch(intent2)
                }
            }
        }
    }

    /**
     * Returns whether the permission is already allowed; the screen decides what to do with the
     * Boolean.
     */
    private fun onHiddenClick(): Boolean {
        val isHasPermission =
            checkCommonPermission("02000106", "隐藏")

        return isHasPermission
    }

    /**
     * Same pattern as onHiddenClick, for the counted-in-assets switch.
     */
    private fun onCountedOutAssetsClick(): Boolean {
        val isHasPermission =
            checkCommonPermission("02000131", "计入资产")

        return isHasPermission
    }

    private fun onDeleteClick() {
        val isHasPermission =
            checkCommonPermission("02000103", "删除")
        if (!isHasPermission) return

        // The initial page mode holds the parent's mode. When the parent is still adding a new
        // top-level account, nothing has been saved yet, so no dialog is shown and ACTION_DELETE
        // is returned for the parent to drop the sub-account from its list.
        if (viewModel.getInitialPageMode() == AccountEditPageMode.ADD_ACCOUNT_MODE) {
            setResult(RESULT_OK, Intent().apply {
                putExtra(AccountEditActivity.EXTRA_ACTION, AccountEditActivity.ACTION_DELETE)
            })
            finish()
        } else {

            // The confirmation message depends on whether sub-accounts are enabled on this
            // account.
            val commonAlertMsg = (if (viewModel.getSubAccountEnabled()) {
                getString(TransR.string.ProjectMultiEditFragment_res_id_7)
            } else {
                getString(TransR.string.ProjectMultiEditFragment_res_id_6)
            })
            TextContentDialog.Builder(this@AccountEditActivity)
                .setMessage(commonAlertMsg)
                .setCancelable(true)
                .setNegativeButton("取消") { dialog, which -> onCancelDeleteDialog(dialog, which) }
                .setPositiveButton("确定") { dialog, which -> onConfirmDeleteDialog(dialog, which) }
                .show()

            // Records that the delete dialog was shown; the button choices are tracked in the two
            // dialog callbacks.
            viewModel.getListener()?.trackEditDeleteDialog(false)
        }
    }

    private fun onCancelDeleteDialog(dialog: DialogInterface, which: Int) {
        viewModel.getListener()?.trackEditDeleteDialogButton(false, "取消")
    }

    private fun onConfirmDeleteDialog(dialog: DialogInterface, which: Int) {
        // The page closes only once getDeleteDone emits true in subscribeUI, not when the dialog
        // is confirmed.
        viewModel.deleteAccount()
        viewModel.getListener()?.trackEditDeleteDialogButton(false, "确定")
    }

    // ══════════════════════════════════════════════
    // ActivityResult 回调处理
    // ══════════════════════════════════════════════

    private fun handleAddSubAccountResult(result: ActivityResult) {
        // Only RESULT_OK with a non-null account extra appends to the sub-account list and
        // switches sub-accounts on.
        if (result.resultCode == RESULT_OK) {
            val newSubAccount = result.data?.getParcelableExtra<Account>(
                AccountEditActivity.EXTRA_NEW_SUB_ACCOUNT_RESULT
            )
            if (newSubAccount != null) {
                viewModel.getSubAccounts().add(newSubAccount)
                viewModel.setSubAccountEnabled(true)
            }
        }

        // The selection is cleared whatever the result code, so a cancelled child leaves no stale
        // selection.
        viewModel.setSelectedSubAccount(null)
    }

    private fun handleEditSubAccountResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {

            // A missing data Intent or action extra gives 0, which matches neither branch, so the
            // list is left unchanged.
            val action = result.data?.getIntExtra(AccountEditActivity.EXTRA_ACTION, 0) ?: 0
            when (action) {
                AccountEditActivity.ACTION_EDIT -> {
                    val editedAccount = result.data?.getParcelableExtra<Account>(
                        AccountEditActivity.EXTRA_NEW_SUB_ACCOUNT_RESULT
                    )
                    if (editedAccount != null) {
                        // indexOf finds the remembered sub-account by equality. Example: when it
                        // sits at index 2, the entry there is removed and the edited account is
                        // inserted at index 2, keeping the list order.
                        val currentIndex = viewModel.getSubAccounts().indexOf(viewModel.getSelectedSubAccount())
                        if (currentIndex > -1) {
                            viewModel.getSubAccounts().removeAt(currentIndex)
                            viewModel.getSubAccounts().add(currentIndex, editedAccount)
                        } else {
                            // When the selection is not found in the list, the edited account is
                            // appended.
                            viewModel.getSubAccounts().add(editedAccount)
                        }
                        viewModel.setSubAccountEnabled(true)
                    }
                }
                AccountEditActivity.ACTION_DELETE -> {
                    // After a removal, an empty list switches sub-accounts off.
                    viewModel.getSubAccounts().remove(viewModel.getSelectedSubAccount())
                    if (viewModel.getSubAccounts().isEmpty()) {
                        viewModel.setSubAccountEnabled(false)
                    }
                }
            }
        }

        viewModel.setSelectedSubAccount(null)
    }

    /**
     * The child receives this page's account as EXTRA_ACCOUNT, which its initFromIntent stores as
     * the parent, and this page's mode as EXTRA_PARENT_PAGE_MODE, which becomes its initial page
     * mode.
     */
    private fun startAddSubAccount(account: Account) {
        val intent = Intent(this, AccountEditActivity::class.java).apply {
            putExtra(AccountEditActivity.EXTRA_ACCOUNT, account)
            putExtra(
                AccountEditActivity.EXTRA_PAGE_MODE,
                AccountEditPageMode.ADD_SUB_ACCOUNT_RESULT_MODE
            )
            putExtra(AccountEditActivity.EXTRA_PARENT_PAGE_MODE, viewModel.getPageMode())
        }
        addSubAccountLauncher.launch(intent)
    }

    /**
     * Unlike the add path, it also passes the tapped sub-account as EXTRA_SUB_ACCOUNT, which the
     * child loads for editing.
     */
    private fun launchEditSubAccount(account: Account, subAccount: Account) {
        val intent = Intent(this, AccountEditActivity::class.java).apply {
            putExtra(AccountEditActivity.EXTRA_ACCOUNT, account)
            putExtra(AccountEditActivity.EXTRA_SUB_ACCOUNT, subAccount)
            putExtra(
                AccountEditActivity.EXTRA_PAGE_MODE,
                AccountEditPageMode.EDIT_SUB_ACCOUNT_RESULT_MODE
            )
            putExtra(AccountEditActivity.EXTRA_PARENT_PAGE_MODE, viewModel.getPageMode())
        }
        editSubAccountLauncher.launch(intent)
    }

    /**
     * The result carries only the account extra; addSubAccountLauncher's handler reads no action
     * code.
     */
    private fun returnNewSubAccountResult(subAccount: Account) {
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)
        val intent = Intent(this, AccountEditActivity::class.java).apply {
            putExtra(AccountEditActivity.EXTRA_NEW_SUB_ACCOUNT_RESULT, subAccount)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The ACTION_EDIT extra routes the parent's handleEditSubAccountResult to its replace-in-place
     * branch.
     */
    private fun returnEditedSubAccountResult(subAccount: Account) {
        KeyboardUtils.hideKeyboard(this@AccountEditActivity)
        val intent = Intent(this, AccountEditActivity::class.java).apply {
            putExtra(AccountEditActivity.EXTRA_NEW_SUB_ACCOUNT_RESULT, subAccount)
            putExtra(AccountEditActivity.EXTRA_ACTION, AccountEditActivity.ACTION_EDIT)
        }
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Builds the event label from the page mode. Example: a second-level add page checking "币种"
     * gives "新建子账户页_中部按钮_币种". The return value is PermissionManager.isAllowed, read right after
     * the request; permissionRequested defaults to doing nothing.
     */
    private fun checkCommonPermission(
        code: String,
        name: String,
        permissionRequested: () -> Unit = {}
    ): Boolean {

        val enterAction = (if (viewModel.getPageMode().isAddMode()) {
            "新建"
        } else {
            "编辑"
        }) + (if (viewModel.getPageMode().isSecondLevelMode()) {
            "子"
        } else {
            ""
        })

        PermissionManager.requestPermission(
            this@AccountEditActivity,
            code,
            "${enterAction}账户页_中部按钮_$name",
            onSuccess = permissionRequested,
            notPermission = { }
        )

        return PermissionManager.isAllowed(code)
    }

    // ══════════════════════════════════════════════
    // Intent 初始化
    // ══════════════════════════════════════════════

    private fun initFromIntent() {
        // A missing page mode defaults to ADD_ACCOUNT_MODE.
        viewModel.setPageMode(
            (intent.getSerializableExtra(EXTRA_PAGE_MODE) ?: AccountEditPageMode.ADD_ACCOUNT_MODE) as AccountEditPageMode
        )
        // Null when the page was not opened by another AccountEditActivity.
        viewModel.setInitialPageMode(
            intent.getSerializableExtra(EXTRA_PARENT_PAGE_MODE) as? AccountEditPageMode
        )
        // The account type comes from the explicit group-type extra first, then from
        // EXTRA_ACCOUNT's type, then from EXTRA_SUB_ACCOUNT's type, and falls back to CASH when
        // none of them resolves through findByValue.
        viewModel.setAccountType(
            intent.getSerializableExtra(EXTRA_ACCOUNT_GROUP_TYPE) as AccountType? ?:
            ((intent.getParcelableExtra<Parcelable>(AccountEditActivity.EXTRA_ACCOUNT) as? Account)?.type?.let {
                AccountType.findByValue(it) }?:
            (intent.getParcelableExtra<Parcelable>(AccountEditActivity.EXTRA_SUB_ACCOUNT) as? Account)?.type?.let {
                AccountType.findByValue(it) }) ?: AccountType.CASH

        )
        // The tracker type and subtitle follow the same rules as in onRestart and are rebuilt
        // there when the page is shown again.
        viewModel.setListener(
            EditPageTracker(
                type = if (viewModel.getPageMode().isFirstLevelMode()) {
                    TagTypeForPicker.Account
                } else {
                    TagTypeForPicker.SubAccount
                },
                subtitle = if (viewModel.getPageMode().isSecondLevelMode()) {
                    ""
                } else {
                    when (viewModel.getAccountType()) {
                        AccountType.LIABILITY -> getString(R.string.trans_common_res_id_154)
                        AccountType.DEBT -> getString(R.string.trans_common_res_id_155)
                        else -> viewModel.getAccountType().title.substringBefore("账户")
                    }
                }
            )
        )

        // First-level modes load EXTRA_ACCOUNT directly. Second-level modes store EXTRA_ACCOUNT as
        // the parent and load EXTRA_SUB_ACCOUNT, which is null for the add-sub-account launches
        // because they do not put that extra.
        viewModel.loadAccount(
            if (viewModel.getPageMode().isFirstLevelMode()) {
                intent.getParcelableExtra<Parcelable>(AccountEditActivity.EXTRA_ACCOUNT) as? Account
            } else {
                viewModel.setParentAccount(
                    intent.getParcelableExtra<Parcelable>(AccountEditActivity.EXTRA_ACCOUNT) as? Account
                )
                intent.getParcelableExtra<Parcelable>(AccountEditActivity.EXTRA_SUB_ACCOUNT) as? Account
            }

        )
    }


    /** 跳转到[AccountEditActivity]的 入口 */
    companion object Navigator2 {

        /** 参数 - 账户类型  */
        const val EXTRA_ACCOUNT_GROUP_TYPE = "extra_account_group_type"

        /** 参数 - 页面状态  */
        const val EXTRA_PAGE_MODE = "extra_page_mode"

        /** 参数 - 父页面状态  */
        const val EXTRA_PARENT_PAGE_MODE = "extra_parent_page_mode"

        /** 参数账户数据  */
        const val EXTRA_ACCOUNT = "extra_account"

        /** 参数 - 子账户数据  */
        const val EXTRA_SUB_ACCOUNT = "extra_sub_account"

        /** 参数 - 新增或编辑后的子账户数据  */
        const val EXTRA_NEW_SUB_ACCOUNT_RESULT = "extra_new_sub_account_result"

        /** 参数 -  操作类型：编辑/删除 */
        const val EXTRA_ACTION = "extra_action"

        /** 子账户操作-编辑 */
        const val ACTION_EDIT = 1

        /** 子账户操作-删除*/
        const val ACTION_DELETE = 2

        /**
         * Started with request code 0x1, so the caller receives the RESULT_OK set after a
         * successful save in its onActivityResult.
         */
        fun startAddAccount(context: Activity, type: AccountType) {
            val intent = Intent(context, AccountEditActivity::class.java).apply {
                putExtra(AccountEditActivity.EXTRA_ACCOUNT_GROUP_TYPE, type)
                putExtra(
                    AccountEditActivity.EXTRA_PAGE_MODE,
                    AccountEditPageMode.ADD_ACCOUNT_MODE
                )
            }
            context.startActivityForResult(intent, 0x1)
        }


        /**
         * Started without a result request, so the result set when the edit finishes does not
         * reach the caller.
         */
        fun startEditAccount(context: Activity, account: Account) {
            val intent = Intent(context, AccountEditActivity::class.java).apply {
                putExtra(AccountEditActivity.EXTRA_ACCOUNT, account)
                putExtra(
                    AccountEditActivity.EXTRA_PAGE_MODE,
                    AccountEditPageMode.EDIT_ACCOUNT_MODE
                )
            }
            context.startActivity(intent)
        }

        /**
         * Accepts any Context and opens a second-level add page directly, not in a result mode, so
         * submit saves through addAccount with the parent wrapper.
         */
        fun startAddSubAccountFromContext(context: Context, parent: Account) {
            val intent = Intent(
                context,
                AccountEditActivity::class.java
            ).apply {
                putExtra(AccountEditActivity.EXTRA_ACCOUNT, parent)
                putExtra(
                    AccountEditActivity.EXTRA_PAGE_MODE,
                    AccountEditPageMode.ADD_SUB_ACCOUNT_MODE
                )
            }
            context.startActivity(intent)
        }

        /**
         * A type string that findByValue does not recognise opens a CASH account page.
         */
        fun startAddAccountByType(context: Activity, type: String) {
            val accountType = AccountType.findByValue(type) ?: AccountType.CASH

            startAddAccount(context, accountType)
        }

        /**
         * No EXTRA_ACCOUNT is passed, so the view model's parent account is null and the account
         * type comes from the sub-account's own type.
         */
        fun startEditSubAccount(context: Activity, subAccount: Account) {
            val intent = Intent(context, AccountEditActivity::class.java).apply {
                putExtra(AccountEditActivity.EXTRA_SUB_ACCOUNT, subAccount)
                putExtra(
                    AccountEditActivity.EXTRA_PAGE_MODE,
                    AccountEditPageMode.EDIT_SUB_ACCOUNT_MODE
                )
            }
            context.startActivity(intent)
        }
    }
}
