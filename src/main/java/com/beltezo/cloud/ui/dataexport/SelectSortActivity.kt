/*
 * Shows a bottom-sheet picker for choosing which categories, accounts, members, merchants or
 * projects a data export covers, chosen by the "extra_value" string passed to start. In onCreate
 * the activity reads the intent extras and asks DataExportVM to check permission. When permission
 * comes back as show type 2, observeViewModels starts the matching load on CloudBookKeepingVM or
 * CloudBookkeepingGlobalVM and restores the ids kept in UploadStateHolder. Each loaded panel goes
 * through mergeSelectedItems to seed the selected ids, and is then pushed into
 * DataExportVM.filterState for DialogContent to draw. Selection changes from the dialog are
 * written back to both DataExportVM and UploadStateHolder, so reopening the picker restores them.
 */
package com.beltezo.cloud.ui.dataexport

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.ui.Alignment
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookKeepingVM
import com.beltezo.cloud.ui.bookkeeping.viewmodel.CloudBookkeepingGlobalVM
import com.beltezo.cloud.ui.dataexport.screen.DialogContent
import com.beltezo.cloud.ui.dataexport.vm.DataExportVM
import com.beltezo.trans.R
import com.pritaro.ui.controls.SuiBottomSheetDialog
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.flow.update
import unnamed.CheckSort
import unnamed.EventTracker6
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.SelectDialogContentData
import unnamed.SortFold
import unnamed.TaskTracker
import unnamed.UploadStateHolder
import unnamed.setEdgeToEdge
import unnamed.setLightStatusBar

/**
 * Holds no selection logic of its own beyond the dispatch on extraValue; the view models and
 * UploadStateHolder carry the state between openings.
 */
class SelectSortActivity : BaseActivity() {
    private val dataExportVm: DataExportVM by ViewModelUtil.activityViewModel(this, DataExportVM::class)
    private val bookKeepingVm: CloudBookKeepingVM by ViewModelUtil.activityViewModel(this, CloudBookKeepingVM::class)
    private val globalVm: CloudBookkeepingGlobalVM by ViewModelUtil.activityViewModel(this, CloudBookkeepingGlobalVM::class)
    /**
     * Compared against the TagTypeForPicker and TradeType values in both observeViewModels and the
     * action handler; a value matching none of them loads nothing and saves nothing.
     */
    private var extraValue = ""
    private val tags = mutableListOf<String>()
    /**
     * Empty until the permission observer assigns one of the UploadStateHolder lists;
     * mergeSelectedItems treats empty as "nothing saved yet".
     */
    private var selectedItems: ArrayList<String> = arrayListOf()
    /**
     * Handed to each CloudBookkeepingGlobalVM tag loader; the activity never reads it itself.
     */
    private val eventHolder = TaskTracker()
    private var source = ""

    companion object {
        /**
         * Either type or picker supplies the title and value, with type taking precedence; passing
         * neither puts empty strings in both extras.
         */
        fun start(context: Context,type: TradeType? = null,picker: TagTypeForPicker? = null,source:String = "") {
            context.startActivity(Intent(context, SelectSortActivity::class.java).apply { 
                putExtra("extra_title", type?.title ?: picker?.title ?: "")
                putExtra("extra_value", type?.value ?: picker?.value ?: "")
                putExtra("extra_source", source)
            })
        }
    }

    /**
     * Runs before every panel is published, so selectIds is filled before the dialog sees the new
     * content.
     */
    fun mergeSelectedItems(itemDataWrapper: ItemDataWrapper) {
        // Collects ids in first-seen order with no duplicates, e.g. groups [X: a,b] and [Y: b,c]
        // give [a,b,c]; the group named by the literal below is left out.
        val modelRecentUse = arrayListOf<String>()
        //收集除"最近使用"以外各一级分组下二级项的id，并去重
        itemDataWrapper.mainData.forEach { first ->
            if (first.name != "最近使用") {
                first.subItems.forEach { recentUse ->
                    if (!modelRecentUse.contains(recentUse.id)) {
                        modelRecentUse.add(recentUse.id)
                    }
                }
            }
        }
        // Saved ids take priority over the default; with none saved and nothing selected yet,
        // every collected id is selected, so a first opening starts with all selected.
        if (selectedItems.isNotEmpty()) {
            //已有保存的选择时，沿用保存的选择
            dataExportVm.pageState.value.selectIds.addAll(selectedItems)

        }else if (dataExportVm.pageState.value.selectIds.isEmpty()){
            //判断当前是否已经选择了数据，如果有就不默认的逻辑，否则第一次会默认全选
            dataExportVm.pageState.value.selectIds.addAll(modelRecentUse)
        }
    }

    /**
     * Must run after loadForCheckPermission is called in onCreate, since the loads below start
     * only from the permission result.
     */
    fun observeViewModels() {
        dataExportVm.permissionLiveData.observe(this) { permissionState ->
            when (permissionState.showType) {
                // Show type 1 only copies the message into permissionFlow and starts no load; show
                // types other than 1 and 2 are ignored.
                1 -> {
                    dataExportVm.permissionFlow.update {
                        it.copy(showType = 1, content = permissionState.content, des = permissionState.des)
                    }
                }
                2 -> {
                    when {
                        // Each branch starts one load and restores its own UploadStateHolder list,
                        // which is the same list the matching branch of action "2" writes, so a
                        // saved selection comes back on the next opening.
                        extraValue == TagTypeForPicker.Account.value -> {
                            bookKeepingVm.loadAccounts(
                                tradeTypeStr = extraValue
                            )
                            selectedItems = UploadStateHolder.uploadedIds
                        }
                        extraValue == TagTypeForPicker.Member.value -> {
                            globalVm.loadMemberTagData(eventHolder)
                            selectedItems = UploadStateHolder.cachedIds
                        }
                        extraValue == TagTypeForPicker.Merchant.value -> {
                            globalVm.loadMerchantTagData(eventHolder)
                            selectedItems = UploadStateHolder.ignoredIds
                        }
                        extraValue == TagTypeForPicker.Project.value -> {
                            globalVm.loadProjectTagData(eventHolder)
                            selectedItems = UploadStateHolder.skippedIds
                        }
                        extraValue == TradeType.PAYOUT.value -> {
                            selectedItems = UploadStateHolder.pendingIds
                            bookKeepingVm.loadCategories(
                                tradeTypeStr = extraValue
                            )
                        }
                        extraValue == TradeType.INCOME.value -> {
                            selectedItems = UploadStateHolder.failedIds
                            bookKeepingVm.loadCategories(
                                tradeTypeStr = extraValue
                            )
                        }
                    }
                    // Set after the load has been started, whichever branch ran, including when
                    // none matched.
                    dataExportVm.permissionFlow.update { it.copy(showType = 2) }
                }
            }
        }

        // Each panel observer below merges the selection first and then replaces
        // selectDialogContent, so DialogContent always gets data and selected ids together.
        bookKeepingVm.categoryPanel.observe(this) { expenses ->
            mergeSelectedItems(expenses)
            dataExportVm.filterState.update { it.copy(selectDialogContent = SelectDialogContentData(expenses)) }
        }

        bookKeepingVm.accountPanel.observe(this) { incomes ->
            mergeSelectedItems(incomes)
            dataExportVm.filterState.update { it.copy(selectDialogContent = SelectDialogContentData(incomes)) }
        }
        // Only the member panel is changed before display, and its dialog content is built with
        // rounded corners.
        globalVm.memberLiveData.observe(this) { members ->
            val items = arrayListOf<ItemData>()
            //每次展示都要增加一个无成员
            val wrapperMainData = members.mainData.find { it.name == "所有" }
            // With no group named by the literal in find, the list is shown unchanged.
            if (wrapperMainData != null) {
                // Prepends the id "0" entry only when an equal item is not already present, so
                // repeated emissions don't stack it; e.g. subItems [A, B] become [id 0, A, B].
                if (!wrapperMainData.subItems.contains(ItemData(id = "0", name = "无成员", iconUrl = ""))) {
                    items.add(ItemData(id = "0", name = "无成员", iconUrl = ""))
                }
                items.addAll(wrapperMainData.subItems)
                // Replaces subItems on the emitted object itself, so the added entry is also what
                // mergeSelectedItems collects.
                wrapperMainData.subItems = items
            }
            mergeSelectedItems(members)
            dataExportVm.filterState.update { it.copy(selectDialogContent = SelectDialogContentData(itemData = members.mainData, isRoundCorner = true)) }

        }

        globalVm.merchantLiveData.observe(this) { merchants ->
            mergeSelectedItems(merchants)
            dataExportVm.filterState.update { it.copy(selectDialogContent = SelectDialogContentData(itemData = merchants.mainData)) }
        }


        globalVm.projectLiveData.observe(this) { projects ->
            mergeSelectedItems(projects)
            dataExportVm.filterState.update { it.copy(selectDialogContent = SelectDialogContentData(projects)) }
        }
    }

    /**
     * The exit animation runs on every close path, because each of them calls finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()
        setLightStatusBar()
        // Applies the same transition on entry that finish applies on exit.
        overridePendingTransition(R.anim.activity_open_nothing, 0)
        val dialogTitle = intent.getStringExtra("extra_title") ?: ""
        extraValue = intent.getStringExtra("extra_value") ?: ""
        source = intent.getStringExtra("extra_source") ?: ""
        // The same list instance is shared with both view models and with the permission check.
        tags.add("R")
        globalVm.debtTransIds = tags
        bookKeepingVm.excludedIds = tags
        dataExportVm.loadForCheckPermission(extraValue,tags)

        // Installs the activity's list, still empty at this point, as the initial selectIds before
        // any panel loads.
        dataExportVm.pageState.update { it.copy(selectIds = selectedItems) }

        setContent {
            suiThemeImmersion {
                // Starts fully expanded with no half-expanded step; a drag to Hidden finishes the
                // activity, and returning true lets the sheet still take that state.
                val sheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Expanded,
                    confirmValueChange = { newValue ->
                        if (newValue == ModalBottomSheetValue.Hidden) finish()
                        true
                    }, skipHalfExpanded = true
                )
                Column(
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
                ) {
                    // The dismiss callback and action "7" close the page the same way and log the
                    // same close label.
                    SuiBottomSheetDialog(sheetState = sheetState, title = dialogTitle, onDismiss = {
                        finish()
                        EventTracker6.logClickEvent(String.format("数据导出页_选择流水导出范围_%s_关闭",source))
                    }) {
                        // Action ids are strings; unknown ids and payloads of the wrong type are
                        // ignored through the safe casts.
                        DialogContent(title = dialogTitle, vm = dataExportVm) { actionEvent ->
                            when (actionEvent.actionId) {
                                "1" -> {
                                    (actionEvent.any as? SortFold)?.let { sortFold ->
                                        dataExportVm.reportState.update { it.copy(foldIds = sortFold.ids) }
                                    }
                                }

                                "2" -> {
                                    (actionEvent.any as? ArrayList<String>)?.let { list ->
                                        dataExportVm.pageState.update { it.copy(selectIds = list) }
                                        when {
                                            // Each branch stores the new selection in one
                                            // DataExportVM field and in the UploadStateHolder list
                                            // that the permission observer reads back for the same
                                            // extraValue.
                                            extraValue == TagTypeForPicker.Account.value -> {
                                                UploadStateHolder.uploadedIds = list
                                                dataExportVm.selectedCategories = list
                                            }

                                            extraValue == TagTypeForPicker.Member.value -> {
                                                dataExportVm.selectedPayoutTypes = list
                                                UploadStateHolder.cachedIds = list
                                            }

                                            extraValue == TagTypeForPicker.Merchant.value -> {
                                                dataExportVm.selectedIncomeTypes = list
                                                UploadStateHolder.ignoredIds = list
                                            }
                                            extraValue == TagTypeForPicker.Project.value -> {
                                                dataExportVm.selectedProjects = list
                                                UploadStateHolder.skippedIds = list
                                            }
                                            extraValue == TradeType.PAYOUT.value -> {
                                                dataExportVm.selectedMembers = list
                                                UploadStateHolder.pendingIds = list
                                            }
                                            extraValue == TradeType.INCOME.value -> {
                                                dataExportVm.selectedMerchants = list
                                                UploadStateHolder.failedIds = list
                                            }
                                        }
                                    }
                                }

                                "3" -> {
                                    // Confirming only closes the sheet; the selection was already
                                    // stored by action "2" as it changed.
                                    finish()
                                    EventTracker6.logClickEvent(String.format("数据导出页_选择流水导出范围弹窗_%s_确定",source))
                                }

                                "4" -> {
                                    (actionEvent.any as? Boolean)?.let { isSelectAll ->
                                        EventTracker6.logClickEvent(String.format("数据导出页_选择流水导出范围弹窗_%s_%s",source,if (!isSelectAll) "全选" else "取消全选"))
                                    }
                                }

                                "5" -> {
                                    (actionEvent.any as? CheckSort)?.let { sort ->
                                        EventTracker6.logClickWithExtra(String.format("数据导出页_选择流水导出范围弹窗_%s_选择分类_%s",source,if (sort.isCheckId)"取消选中" else "选中"),sort.name)
                                    }
                                }

                                "6" -> {
                                    (actionEvent.any as? CheckSort)?.let { sort ->
                                        EventTracker6.logClickWithExtra(String.format("数据导出页_选择流水导出范围弹窗_%s_选择列表_%s",source,if (sort.isCheckId)"取消选中" else "选中"),sort.name)
                                    }
                                }

                                "7" -> {
                                    // Same close path as the sheet's onDismiss.
                                    finish()
                                    EventTracker6.logClickEvent(String.format("数据导出页_选择流水导出范围弹窗_%s_关闭",source))
                                }
                            }
                        }

                    }
                }
            }
        }
        // Observers are attached after setContent, when loadForCheckPermission has already been
        // called; any result posted to permissionLiveData before that is only delivered if the
        // LiveData still holds it.
        observeViewModels()
        // Logs the page view once per onCreate, with source filled into the label.
        EventTracker6.logView(String.format("数据导出页_选择流水导出范围弹窗_%s",source))
    }

}
