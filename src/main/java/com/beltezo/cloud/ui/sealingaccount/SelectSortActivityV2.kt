/*
 * Runs a bottom-sheet picker for categories, accounts, projects, merchants or members and returns
 * the chosen ids to the caller. onCreate reads the picker type, preselected ids and event source
 * from the intent, closes at once without a picker type, asks DataExportVM to load items, and sets
 * up the sheet. observeViewState turns each loaded ItemDataWrapper into dialog content and a
 * default selection. The dialog reports user actions by actionId: these update fold and selection
 * state in DataExportVM, log events, and on confirm return the ids, names and all ids as the
 * activity result. selectedIds and the SelectId in pageState are kept as the same list throughout.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.annotation.SuppressLint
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
import org.json.JSONObject
import unnamed.ChannelManager
import unnamed.CheckDataResult
import unnamed.CheckSort
import unnamed.CommonUtil
import unnamed.EventTracker
import unnamed.FoldId
import unnamed.ItemData
import unnamed.ItemDataWrapper
import unnamed.SelectDialogContentData
import unnamed.SelectId
import unnamed.SortFold
import unnamed.TaskTracker
import unnamed.setEdgeToEdge
import unnamed.setLightStatusBar

/**
 * Callers pass the companion-object extras; on confirm the activity returns RESULT_OK with
 * "selectIds", "selectNameList" and "allIdList" string lists.
 */
class SelectSortActivityV2 : BaseActivity() {
    /**
     * DataExportVM holds the state the dialog reads: pageState (a SelectId with chosen ids),
     * reportState (a FoldId), filterState (dialog content) and permissionFlow (which view is
     * shown).
     */
    private val dataExportVM: DataExportVM by ViewModelUtil.activityViewModel(this, DataExportVM::class)
    private val cloudBookKeepingVM: CloudBookKeepingVM by ViewModelUtil.activityViewModel(this, CloudBookKeepingVM::class)
    private val cloudBookkeepingGlobalVM: CloudBookkeepingGlobalVM by ViewModelUtil.activityViewModel(this, CloudBookkeepingGlobalVM::class)
    private var extraValue: String = ""
    /**
     * Holds only the "R" entry added in onCreate; it is handed to both bookkeeping view models and
     * to loadOperateItemData.
     */
    private val rootIds = arrayListOf<String>()
    /**
     * Starts empty, is replaced by the intent's list, filled by ensureDefaultSelection when still
     * empty, and replaced on action "2"; it is what confirm returns.
     */
    private var selectedIds = arrayListOf<String>()
    /**
     * Latest loaded data; for Merchant and Member pickers it is the wrapped single-group version,
     * so the collect helpers walk that shape.
     */
    private var itemDataWrapper: ItemDataWrapper? = null
    private var tagTypeForPicker: TagTypeForPicker? = null
    private val sortCallback = TaskTracker()
    /**
     * First part of every event tag this activity logs.
     */
    private var source: String = ""

    companion object {
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_VALUE = "extra_value"
        private const val EXTRA_SOURCE = "extra_source"
        private const val EXTRA_SELECT_IDS = "extra_selectIds"
        private const val EXTRA_TAG_TYPE_FOR_PICKER = "extra_tag_type_for_picker"
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // Runs before onCreate, so the state helper is already disabled when the content is set
        // up.
        if (isSealingAllowed()) stateHelper.setEnabled(false)
    }

    /**
     * Flattens the subItem ids of every group except "最近使用", keeping order and duplicates; groups
     * A{1,2}, 最近使用{2}, B{3} give [1, 2, 3].
     */
    private fun collectAllIds(): ArrayList<String> {
        val result = arrayListOf<String>()
        itemDataWrapper?.mainData
            ?.filter { it.name != "最近使用" }
            ?.forEach { group ->
                group.subItems.forEach { sub -> result.add(sub.id) }
            }
        return result
    }

    /**
     * Returns subItem names from the same groups collectAllIds walks, filtered by ids.
     */
    private fun collectSelectedNames(
        itemDataWrapper: ItemDataWrapper?,
        ids: List<String>
    ): ArrayList<String> {
        val result = arrayListOf<String>()
        itemDataWrapper?.mainData
            ?.filter { it.name != "最近使用" }
            ?.forEach { group ->
                group.subItems.forEach { sub ->
                    if (ids.contains(sub.id) || ids.isEmpty()) {
                        result.add(sub.name)
                    }
                }
            }
        return result
    }

    private fun isSealingAllowed(): Boolean {
        // True only when the device check passes and at least one of the two channel checks
        // passes.
        return CommonUtil.isHuaweiFamily() && (ChannelManager.isHuaweiProPackage() || ChannelManager.isHuaweiChannel())
    }

    /**
     * 选中除“最近使用”外所有分组下的子项（仅在当前选中为空时写入）。
     */
    fun ensureDefaultSelection(itemDataWrapper: ItemDataWrapper) {
        // Collects unique subItem ids in first-seen order, skipping "最近使用"; groups A{1,2},
        // 最近使用{1,4}, B{2,3} give [1, 2, 3].
        val ids = arrayListOf<String>()
        itemDataWrapper.mainData.filter { it.name != "最近使用" }.forEach { group ->
            group.subItems.forEach { item ->
                if (!ids.contains(item.id)) {
                    ids.add(item.id)
                }
            }
        }
        // Throws ClassCastException unless pageState currently holds a SelectId; the ids are added
        // to that state's list itself, not emitted as a new value.
        val selectId = dataExportVM.pageState.value as SelectId
        // Defaults only fill an empty selection, so ids passed in through the intent are kept as
        // they are.
        if (selectId.selectIds.isEmpty()) {
            selectId.selectIds.addAll(ids)
        }
        // When pageState holds the same list as selectedIds, as set up in onCreate, the addAll
        // above has already filled it, and this check stops the ids being added twice.
        if (selectedIds.isEmpty()) {
            selectedIds.addAll(ids)
        }
    }

    /** 监听列表数据结果，更新弹窗内容与选中项 */
    private fun observeViewState() {
        // Results whose payload is not an ItemDataWrapper are ignored entirely.
        dataExportVM.permissionLiveData.observe(this) { result ->
            val ps = result.any as? ItemDataWrapper ?: return@observe
            // Stored before the showType branch, so the latest data is kept even when nothing is
            // shown.
            itemDataWrapper = ps
            // showType 1 forwards content and des to permissionFlow; 2 builds the picker content;
            // other values only update itemDataWrapper.
            when (result.showType) {
                1 -> {
                    dataExportVM.permissionFlow.update {
                        it.copy(
                            showType = 1,
                            content = result.content,
                            des = result.des
                        )
                    }
                }

                2 -> {
                    // onCreate already finishes when the picker type is missing, so this only
                    // guards against a late result.
                    if (tagTypeForPicker == null) return@observe
                    when (tagTypeForPicker!!.value) {
                        // These types keep their grouped data and show it as sortSelectItems.
                        TagTypeForPicker.Account.value, TagTypeForPicker.Project.value, TradeType.PAYOUT.value, TradeType.INCOME.value -> {
                            ensureDefaultSelection(ps)
                            dataExportVM.filterState.update { filterState ->
                                filterState.copy(selectDialogContent = SelectDialogContentData(sortSelectItems = ps))
                            }
                        }
                        // Merchant and Member items are wrapped in one group named "所有" with an
                        // empty id, whose subItems are the loaded top-level items; it is shown
                        // with rounded corners.
                        TagTypeForPicker.Merchant.value, TagTypeForPicker.Member.value -> {
                            val list = arrayListOf<ItemData>()
                            list.addAll(ps.mainData)
                            val mainData = listOf(
                                ItemData(
                                    name = "所有",
                                    id = "",
                                    subItems = list
                                )
                            )
                            // Replaces the stored data so the collect helpers and the confirm
                            // result see the wrapped shape.
                            val ps1 = ItemDataWrapper(mainData = mainData, tagType = tagTypeForPicker!!)
                            itemDataWrapper = ps1
                            ensureDefaultSelection(ps1)
                            dataExportVM.filterState.update { filterState ->
                                filterState.copy(selectDialogContent = SelectDialogContentData(itemData = ps1.mainData, isRoundCorner = true))
                            }
                        }
                    }
                    // Set for every showType 2 result, including picker types matched by neither
                    // branch, which get no new dialog content.
                    dataExportVM.permissionFlow.update {
                        it.copy(
                            showType = 2
                        )
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        // Uses the same transition as on entry in onCreate.
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    @SuppressLint("CoroutineCreationDuringComposition")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()
        setLightStatusBar()
        overridePendingTransition(R.anim.activity_open_nothing, 0)
        intent.getStringExtra(EXTRA_TITLE)
        intent.getStringExtra(EXTRA_VALUE)?.let { extraValue = it }
        intent.getStringExtra(EXTRA_SOURCE)?.let { source = it }
        // The caller's list becomes the selection, and ensureDefaultSelection then leaves it
        // untouched unless it is empty.
        intent.getStringArrayListExtra(EXTRA_SELECT_IDS)?.let { selectedIds = it }
        // The cast throws if the extra holds some other Serializable type.
        intent.getSerializableExtra(EXTRA_TAG_TYPE_FOR_PICKER)
            ?.let { tagTypeForPicker = it as TagTypeForPicker }
        // Nothing is loaded or shown without a picker type.
        if (tagTypeForPicker == null) {
            finish()
            return
        }

        // The one-entry list is set as debtTransIds and excludedIds and passed with the picker
        // value to loadOperateItemData.
        rootIds.add("R")
        cloudBookkeepingGlobalVM.debtTransIds = rootIds
        cloudBookKeepingVM.excludedIds = rootIds
        // The load result comes back through permissionLiveData, handled in observeViewState.
        dataExportVM.loadOperateItemData(tagTypeForPicker!!.value, rootIds)
        // Seeds pageState with the same list object as selectedIds, which is what lets
        // ensureDefaultSelection fill both with one addAll.
        dataExportVM.pageState.update {
            (it as SelectId).copy(selectIds = selectedIds)
        }
        setContent {
            suiThemeImmersion {
                // The sheet opens fully expanded with no half state; any move to Hidden finishes
                // the activity, and returning true still lets the sheet change.
                val sheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Expanded,
                    confirmValueChange = {
                        if (it == ModalBottomSheetValue.Hidden) {
                            finish()
                        }
                        true
                    }, skipHalfExpanded = true
                )
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Dismissing the sheet and action "7" both finish and log the same close tag.
                    SuiBottomSheetDialog(
                        sheetState,
                        title = "选择" + tagTypeForPicker!!.title,
                        onDismiss = {
                            finish()
                            val tag = String.format(
                                "%s_%s_关闭",
                                source, tagTypeForPicker?.title
                            )
                            EventTracker.logClickEvent(tag)
                        },
                        content = {
                            DialogContent(
                                title = tagTypeForPicker!!.title,
                                vm = dataExportVM,
                                onClick = {
                                    when (it.actionId) {
                                        "1" -> {
                                            // Action "1" is a fold toggle: the SortFold ids become
                                            // the FoldId's foldIds, and the tag ends in "展开" when
                                            // they are empty, otherwise "折叠".
                                            val rt = it.any as? SortFold
                                            if (rt != null) {

                                                dataExportVM.reportState.update { oldState ->
                                                    (oldState as FoldId).copy(foldIds = rt.ids)
                                                }
                                                val jsonObject = JSONObject()
                                                jsonObject.putOpt("content", rt.name)
                                                val tag = String.format(
                                                    "%s_%s_选择分类_%s",
                                                    source, tagTypeForPicker?.title,
                                                    if (rt.ids.isEmpty()) "展开" else "折叠"
                                                )
                                                EventTracker.logClickWithExtra(
                                                    tag,
                                                    jsonObject.toString()
                                                )
                                            }
                                        }

                                        "2" -> {
                                            (it.any as? ArrayList<String>)?.let { selected ->
                                                dataExportVM.pageState.update { oldState ->
                                                    (oldState as SelectId).copy(
                                                        selectIds = selected
                                                    )
                                                }
                                                // Keeps the field and pageState on the same list, so
                                                // confirm returns what the dialog shows.
                                                selectedIds = selected
                                            }
                                        }

                                        "3" -> {
                                            // Action "3" confirms: it builds the result the caller
                                            // reads.
                                            val intent = Intent()
                                            intent.putStringArrayListExtra(
                                                "selectIds",
                                                selectedIds
                                            )
                                            // Names come from itemDataWrapper, so an empty
                                            // selection returns every name.
                                            intent.putStringArrayListExtra(
                                                "selectNameList",
                                                collectSelectedNames(
                                                    itemDataWrapper,
                                                    selectedIds
                                                )
                                            )
                                            // All ids outside "最近使用", so the caller can compare
                                            // them with the selection.
                                            val allIds = collectAllIds()
                                            intent.putStringArrayListExtra("allIdList", allIds)
                                            // Set before finish so the result reaches the caller.
                                            setResult(RESULT_OK, intent)
                                            finish()
                                            // finish only schedules closing, so the event below is
                                            // still logged.
                                            val tag = String.format(
                                                "%s_%s_确定",
                                                source, tagTypeForPicker?.title
                                            )
                                            EventTracker.logClickEvent(tag)
                                        }

                                        "4" -> {
                                            (it.any as? Boolean)?.let { it1 ->
                                                val tag = String.format(
                                                    "%s_%s_%s",
                                                    source, tagTypeForPicker?.title,
                                                    if (it1) "取消全选" else "全选"
                                                )
                                                // Action "4" only logs the select-all toggle;
                                                // selection changes themselves arrive through action
                                                // "2".
                                                EventTracker.logClickEvent(tag)
                                            }
                                        }

                                        "5" -> {
                                            (it.any as? CheckSort)?.let { ss ->
                                                val jsonObject = JSONObject()
                                                // Action "5" logs a check on a category, with its
                                                // name in the extra JSON.
                                                jsonObject.putOpt("content", ss.name)
                                                val tag = String.format(
                                                    "%s_%s_选择分类_%s",
                                                    source, tagTypeForPicker?.title,
                                                    if (ss.isCheckId) "取消选中" else "选中"
                                                )
                                                EventTracker.logClickWithExtra(
                                                    tag,
                                                    jsonObject.toString()
                                                )
                                            }
                                        }

                                        "6" -> {
                                            (it.any as? CheckSort)?.let { ss ->
                                                val jsonObject = JSONObject()
                                                // Action "6" logs the same event for a list item,
                                                // with a different tag.
                                                jsonObject.putOpt("content", ss.name)
                                                val tag = String.format(
                                                    "%s_%s_选择列表_%s",
                                                    source, tagTypeForPicker?.title,
                                                    if (ss.isCheckId) "取消选中" else "选中"
                                                )
                                                EventTracker.logClickWithExtra(
                                                    tag,
                                                    jsonObject.toString()
                                                )
                                            }
                                        }

                                        "7" -> {
                                            // Action "7" closes without setting a result, so the
                                            // caller gets none.
                                            finish()
                                            val tag = String.format(
                                                "%s_%s_关闭",
                                                source, tagTypeForPicker?.title
                                            )
                                            EventTracker.logClickEvent(tag)
                                        }
                                    }
                                }
                            )
                        },
                    )
                }
            }
        }
        // Registered after loading starts; LiveData gives its latest value to a new observer once
        // active, so an earlier result is not lost.
        observeViewState()
        val tag = String.format(
            "%s_%s", source,
            tagTypeForPicker?.title
        )
        // Page-view tag is source and picker title joined by an underscore, for example "home_账户"
        // for source "home" and title "账户".
        EventTracker.logView(tag)
    }
}
