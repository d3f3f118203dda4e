package com.beltezo.cloud.ui.bookkeeping.shark

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Category
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.ui.basicdata.manager.TagManagerActivity
import com.beltezo.cloud.ui.bookkeeping.entity.TransPageType
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.trans.customSetting.CloudTransSettingActivity
import com.beltezo.cloud.ui.widget.transpanel.widget.TransDatePanelDialog
import com.beltezo.cloud.ui.widget.transpanel.widget.TransOptionPickerDialog
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.entity.BookUserEntity
import unnamed.DatePartsUtils
import unnamed.ImagePickConfig
import unnamed.ItemDataWrapper
import unnamed.KeyboardUtils
import com.pritaro.ui.SCTheme
import unnamed.SharkItemUiState
import unnamed.TabPageModel
import unnamed.ToastUtils
import unnamed.update
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * Stand-in: the easy-mode add-transaction page (route /cloudbook/addTransShark), assembled from the
 * shark pieces of this package. Payout and income tabs; each page shows the categories of its
 * trade type in a grid (recent and all groups) above the input board (account, amount, memo,
 * photos, number keyboard with date and save keys). Data and saving go through the bookkeeping
 * view models of the standard page: CloudBookKeepingVM (categories, accounts, picker selection)
 * and CloudBookkeepingGlobalVM (trade time, photos, doBookKeeping).
 * Intent extras are the ones BookKeepingCenterManager puts.
 */
class SharkBookKeepingActivity : BaseActivity() {

    val sharkVm: SharkVM by ViewModelUtil.activityViewModel(this, SharkVM::class)
    private val bookKeepingVm: CloudBookKeepingVM by ViewModelUtil.activityViewModel(this, CloudBookKeepingVM::class)
    private val globalVm: CloudBookkeepingGlobalVM by ViewModelUtil.activityViewModel(this, CloudBookkeepingGlobalVM::class)

    /** Easy mode records payouts and incomes only. */
    val tabList: List<TransPageType> = listOf(TransPageType.ADD_PAYOUT_TRANS, TransPageType.ADD_INCOME_TRANS)

    var selectTradeType: String = TradeType.PAYOUT.value

    /** Columns of the category grid. */
    val maxShownItems: Int = 5

    /** The add-transaction mode of this page, as the events report it. */
    val addTransMode = MutableLiveData(BookUserEntity.AddTransMode.EASY.value)

    private var isCopyMode = false
    private var useTransTime = false

    private val settingLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        // The settings page asks this page to close after the mode was switched.
        if (it.resultCode == Activity.RESULT_OK &&
            it.data?.getBooleanExtra("extra_key_is_need_finish_current_page", false) == true
        ) {
            finish()
        }
    }

    fun globalVmOf(): CloudBookkeepingGlobalVM = globalVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCopyMode = intent.getBooleanExtra("extra_key_extra_is_copy", false)
        useTransTime = intent.getBooleanExtra("extra_key_use_trans_time", false)
        val editTrans: Transaction? = intent.getParcelableExtra("extra_key_edit_trans")
        val intentTradeType = intent.getStringExtra("extra_key_trade_type") ?: editTrans?.tradeType
        if (intentTradeType != null && tabList.any { it.tradeType == intentTradeType }) {
            selectTradeType = intentTradeType
        }
        globalVm.tradeType = selectTradeType
        bookKeepingVm.currentTradeType = selectTradeType
        sharkVm.formState.update { it.copy(currentTradeType = selectTradeType) }
        sharkVm.pickerState.update { state ->
            state.copy(menuList = listOf(FunctionItem.ADD, FunctionItem.EDIT).map { SharkItemUiState(it.id, it.icon, it.desc) })
        }

        if (editTrans != null) {
            if (!isCopyMode) {
                globalVm.selectedId = editTrans.id
            }
            bookKeepingVm.setTransaction(selectTradeType, editTrans)
            globalVm.setEditTrans(selectTradeType, editTrans, !globalVm.effectiveId, globalVm.effectiveId || useTransTime, null)
            // Plain digits (no grouping), the form the number keyboard computes with.
            sharkVm.setMoney(BigDecimal.valueOf(editTrans.transAmount).setScale(2, RoundingMode.HALF_UP).toPlainString())
            sharkVm.setMemo(editTrans.memo ?: "")
            sharkVm.formState.update { it.copy(tradeTime = globalVm.currentTradeTime(), isNeedClearOldAmount = true) }
        }

        observeData()
        loadData(editTrans?.category?.id, editTrans?.account?.id)

        setContent {
            SCTheme {
                SharkTabsContent(this).invoke()
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Categories or accounts may have been added or edited on the pages opened from here.
        loadData(null, null)
    }

    private fun observeData() {
        bookKeepingVm.categoryPanel.observe(this) { wrapper ->
            val model = toPageModel(wrapper)
            sharkVm.pickerState.update {
                if (selectTradeType == TradeType.PAYOUT.value) {
                    it.copy(payoutPageModel = model)
                } else {
                    it.copy(incomePageModel = model)
                }
            }
        }
        bookKeepingVm.pickerGroup.getAccount().observe(this) { account ->
            if (account != null) {
                val group = bookKeepingVm.accountGroups.find { g -> g.accountList.any { it.id == account.id } }
                sharkVm.selectAccount(group?.id ?: "", account)
            }
        }
        globalVm.saveLoading.observe(this) { loading ->
            if (loading == false) {
                sharkVm.saving = false
            }
        }
        globalVm.saveResult.observe(this) {
            finish()
        }
        globalVm.errorLiveData.observe(this) { message ->
            if (!message.isNullOrEmpty()) {
                ToastUtils.show(message)
            }
        }
    }

    private fun loadData(categoryId: String?, accountId: String?) {
        bookKeepingVm.loadCategories(tradeTypeStr = selectTradeType, selectedId = categoryId)
        bookKeepingVm.loadAccounts(tradeTypeStr = selectTradeType, selectedId = accountId)
    }

    /**
     * The panel's categories as the page's groups: the recent group ("-100000") keeps its own
     * sub-categories, every other first-level category's sub-categories go to the "all" group
     * ("-100001"), the names GroupNameHelper gives.
     */
    private fun toPageModel(wrapper: ItemDataWrapper): TabPageModel {
        val map = LinkedHashMap<String, List<SharkItemUiState>>()
        wrapper.mainData.firstOrNull { it.id == RECENT_GROUP_ID }?.let { recent ->
            map[RECENT_GROUP_ID] = recent.subItems.map { SharkItemUiState(it.id, it.iconUrl, it.name) }
        }
        val all = wrapper.mainData.filter { it.id != RECENT_GROUP_ID }.flatMap { it.subItems }
            .map { SharkItemUiState(it.id, it.iconUrl, it.name) }
        if (all.isNotEmpty()) {
            map[ALL_GROUP_ID] = all
        }
        val firstSelectedId = when {
            wrapper.secondSelectId.isEmpty() -> ""
            wrapper.firstSelectId == RECENT_GROUP_ID -> RECENT_GROUP_ID
            else -> ALL_GROUP_ID
        }
        return TabPageModel(firstSelectedId, wrapper.secondSelectId, map)
    }

    fun onTabSelected(index: Int) {
        val tradeType = tabList.getOrNull(index)?.tradeType ?: return
        if (tradeType == selectTradeType) {
            return
        }
        selectTradeType = tradeType
        globalVm.tradeType = tradeType
        bookKeepingVm.currentTradeType = tradeType
        sharkVm.formState.update { it.copy(currentTradeType = tradeType) }
        loadData(null, null)
    }

    fun onItemClick(groupId: String, itemId: String) {
        if (groupId.isEmpty()) {
            // Menu items: both open the category manager of the tab's trade type.
            val type = if (selectTradeType == TradeType.PAYOUT.value) TagTypeForPicker.PayoutCategory else TagTypeForPicker.IncomeCategory
            if (itemId == FunctionItem.ADD.id || itemId == FunctionItem.EDIT.id) {
                TagManagerActivity.start(this, type)
            }
            return
        }
        val categories = bookKeepingVm.categories
        val parent: Category? = if (groupId == RECENT_GROUP_ID) {
            categories.find { it.id == RECENT_GROUP_ID }
        } else {
            categories.filter { it.id != RECENT_GROUP_ID }.find { c -> c.subCategoryList.any { it.id == itemId } }
        }
        val sub = parent?.subCategoryList?.find { it.id == itemId } ?: return
        bookKeepingVm.selectCategoryGroup(parent, sub)
        sharkVm.pickerState.update {
            if (selectTradeType == TradeType.PAYOUT.value) {
                it.copy(payoutPageModel = it.payoutPageModel.copy(firstSelectedId = groupId, secondSelectedId = itemId))
            } else {
                it.copy(incomePageModel = it.incomePageModel.copy(firstSelectedId = groupId, secondSelectedId = itemId))
            }
        }
    }

    fun showAccountPicker() {
        bookKeepingVm.pickerType.value = TagTypeForPicker.Account
        val dialog = TransOptionPickerDialog(this)
        dialog.onItemPicked = { left, right ->
            val account = right.raw
            if (account is Account) {
                bookKeepingVm.setAccountSelection(selectTradeType, account)
                bookKeepingVm.selectAccountInGroup(left.id, account)
                dialog.dismiss()
            }
        }
        dialog.showAddMode(bookKeepingVm.accountPanel.value).show()
    }

    fun hideSystemKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    fun onMemoEdit() {
        sharkVm.formState.update { if (it.editFistClick) it else it.copy(editFistClick = true) }
    }

    fun pickPhoto() {
        val config = ImagePickConfig(this).apply {
            setRequestCode(REQUEST_CODE_PICK_PHOTO)
            setMaxCount(9)
            setShowCheckOption(true)
            setCheckOptionText("高清晰")
            setOnCheckChangedListener { view, isChecked ->
                CloudGuestCheckHelper.checkLogin(this@SharkBookKeepingActivity, "高清晰", PickPhotoLoginCallback(this@SharkBookKeepingActivity, view, isChecked))
            }
        }
        config.execute()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_CODE_PICK_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        val pics = data.getStringArrayListExtra("extra_result_selection_path") ?: return
        val pathList: List<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            data.getParcelableArrayListExtra<Uri>("extra_result_selection")?.map { it.toString() } ?: pics
        } else {
            pics
        }
        globalVm.state.transPhotoList.value = pathList
        globalVm.state.photoCompressSize =
            if (data.getBooleanExtra("extra_key_is_pick_picture_origin", false)) 2048 else 500
        sharkVm.formState.update { it.copy(photoUrlList = pathList) }
    }

    fun showDatePanel() {
        val dialog = TransDatePanelDialog(
            selectTradeType,
            Date(sharkVm.formState.value.tradeTime),
            this,
            BookUserEntity.AddTransMode.EASY
        )
        dialog.setOnDateChangedListener { year, month, day, hour, minute, withTime ->
            globalVm.state.tradeTimeEnableTime = withTime
            val updated = DatePartsUtils.setDateParts(globalVm.currentTradeTime(), year, month, day, hour, minute, 0, 0)
            globalVm.setTimeValue(updated)
            sharkVm.formState.update { it.copy(tradeTime = updated) }
            dialog.dismiss()
        }
        dialog.show()
    }

    fun openCustomSetting() {
        CloudTransSettingActivity.startFromBookKeeping(this, BookUserEntity.AddTransMode.EASY.mode, settingLauncher)
    }

    /**
     * Saves the form through the global view model's doBookKeeping (category and account from
     * the picker selection); the page closes on its save result.
     */
    fun saveTransaction() {
        if (sharkVm.saving) {
            return
        }
        val form = sharkVm.formState.value
        sharkVm.saving = true
        globalVm.tradeType = selectTradeType
        globalVm.setTimeValue(form.tradeTime)
        globalVm.doBookKeeping(
            form.amount.toDoubleOrNull() ?: 0.0,
            form.memo,
            globalVm.currentTradeTime(),
            selectTradeType,
            null,
            bookKeepingVm.pickerGroup,
            null,
            Triple(globalVm.categoryTag, globalVm.accountTag, globalVm.secondaryTag),
            false
        )
        // doBookKeeping returns before starting when the book denies the save.
        if (globalVm.saveLoading.value != true) {
            sharkVm.saving = false
        }
    }

    private companion object {
        const val RECENT_GROUP_ID = "-100000"
        const val ALL_GROUP_ID = "-100001"
        const val REQUEST_CODE_PICK_PHOTO = 102
    }
}
