/*
 * Drives the screen where a user checks how parsed import data maps onto existing accounts,
 * merchants, members, projects and categories, then submits the result. loadImportConfirmInfo
 * fills confirmItems from the parse result, with one editable list per tag type and business type.
 * The picker uses pickerState and loadOperateItemData to fetch choices, and updateItemSelection
 * writes the chosen value back into the list. After each change confirmEnabled is recomputed.
 * confirmImportTrans then turns the same map back into a request together with the stored
 * importId, so loadImportConfirmInfo must run first.
 */
package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.lifecycle.viewModelScope

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.DataImportApi
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.dataimport.ImportParseResult
import com.beltezo.http.ApiError

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import unnamed.AccountBookUtils
import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.ImportCardType
import unnamed.ImportTransConfirmItem
import unnamed.ItemData
import unnamed.LogHelper
import unnamed.PickerState
import unnamed.StateFlowUtils
import unnamed.ToastUtil
import unnamed.accountGroupToItem
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags
import unnamed.categoryToItem
import unnamed.mergeMemberToItem
import unnamed.projectToItem
import unnamed.tagToItem

/**
 * 导入结果确认
 */
class TransImportConfirmVM : BaseViewModel() {

    /**
     * Created on first use.
     */
    private val api: DataImportApi by lazy { DataImportApi.createApi() }
    private val metaDataApi: YunMetaDataApi by lazy { YunMetaDataApi.getApi() }

    /**
     * Set by loadImportConfirmInfo and sent with the confirm request. It stays empty until that
     * load runs.
     */
    private var importId: String = ""
    /**
     * Book whose metadata the picker queries. It is read each time loadOperateItemData runs.
     */
    var bookId: String = AccountBookUtils.getCurrentBookName()
    /**
     * Guards confirmImportTrans against a second submission while one is in flight.
     */
    val submitting: MutableStateFlow<Boolean> = StateFlowUtils.create(false)

    /**
     * Keyed by tag type plus business type. Each value is a snapshot state list, so replacing an
     * element in updateItemSelection is seen by Compose.
     */
    val confirmItems: SnapshotStateMap<ImportCardType, MutableList<ImportTransConfirmItem>> = mutableStateMapOf()

    var confirmEnabled by mutableStateOf(false)

    /**
     * Null while no picker is open. Its id is used to tell whether a finished load still belongs
     * to the open picker.
     */
    var pickerState by mutableStateOf<PickerState?>(null)

    fun updateItemSelection(
        item: ImportTransConfirmItem,
        type: ImportCardType,
        selectName: String,
        selectNo: String?,
    ) {
        // Unknown card types and items not found in the list are ignored silently.
        val items = confirmItems[type] ?: return
        // indexOf matches by equals, so if two items are equal, the first one is the one replaced.
        val index = items.indexOf(item)
        if (index < 0) return // 注：indexOf的时间复杂度为O(N)，考虑将List换为SnapshotStateMap
        // Example for a Category item: selectName "X" with selectNo "A1" gives a child
        // confirmedName of "X" and a parent confirmedName of "A1", both with newFlag false. For
        // any other type, or with an empty selectNo, only the item's own fields change.
        items[index] = item.copy(
            confirmedName = selectName,
            newFlag = false,
            // 若有编号，且是分类类型的，更新到父级分类上
            raw = if (!selectNo.isNullOrEmpty() && type.tagType == TagTypeForPicker.Category) {
                (item.raw as? DataImportApi.CategoryConfirmDetails)?.let {
                    // Only Category items with a non-empty number rewrite the parent, built from
                    // parentCategory. If raw is not CategoryConfirmDetails, the let yields
                    // null and raw becomes null. Otherwise raw is kept as is.
                    it.copy(parentCategory = it.parentCategory.copy(confirmedName = selectNo, newFlag = false))
                }
            } else {
                item.raw
            }
        )
        // Recomputed here because the replaced item may have been the last "请选择" placeholder.
        refreshConfirmEnabled()
    }

    fun refreshConfirmEnabled() {
        // Only Account and Merchant lists can block confirmation. Member, Project and Category
        // items never do.
        val filteredMap = confirmItems.toMap()
            .filter { listOf(TagTypeForPicker.Account, TagTypeForPicker.Merchant).contains(it.key.tagType) }
        // This is true when no checked item still shows the placeholder, and also when the map is
        // empty. Example: one Account item left at "请选择" gives false.
        confirmEnabled = filteredMap.values.none { list -> list.any { it.confirmedName == "请选择" } }
    }

    /**
     * 确认导入
     */
    fun confirmImportTrans() {
        // The error handler shows a toast only for an ApiError that has a message, and it replaces
        // read timeouts with a friendlier text. Every error is logged.
        vmScopeLaunch(
            onError = {
                (it as? ApiError)?.message?.let { message ->
                    ToastUtil.show(
                        if (message.contains("Read timed out")) {
                            "请求服务器超时"
                        } else {
                            message
                        }
                    )
                }
                LogHelper.logException("数据导入", "base", "", "", it)
            },
        ) {
            // 标记为提交中
            if (!submitting.compareAndSet(false, true)) return@vmScopeLaunch
            // The finally block clears the flag whether the call returns or throws.
            try {
                // The request is built from the current edited state of confirmItems.
                val response = api.confirmImportTrans(buildConfirmRequest(confirmItems))
                // A null importId in the response is reported as a failed submission.
                if (response.importId != null) {
                    ToastUtil.show("导入任务已提交")
                } else {
                    ToastUtil.show("导入任务已提交失败")
                }
            } finally {
                submitting.value = false
            }
        }
    }

    /**
     * 加载带套账选项的 确认导入数据/选项数据
     */
    fun loadImportConfirmInfo(parseResult: ImportParseResult) {
        importId = parseResult.importId
        // This is an extension lambda over the list, so calls pass the list as the first argument
        // and the tag type as the second.
        val deconstruct: List<DataImportApi.ConfirmDetailList>.(TagTypeForPicker) -> Unit = { tagType ->
            forEach { detailList ->
                ImportTransConfirmBusinessType.findByValue(detailList.bussinessTypeName)?.let { businessType ->
                    val importCardType = ImportCardType(tagType, businessType)
                    // Each tag type and business type pair owns one list. A later list for the
                    // same pair replaces the earlier one. Business type names that findByValue does
                    // not recognise are skipped.
                    confirmItems[importCardType] = mutableStateListOf(*detailList.confirmDetails.map {
                        var newItem = ImportTransConfirmItem(it)
                        // Only new Account and Merchant entries get the placeholder, which keeps
                        // confirmEnabled false until the user picks an existing one.
                        if (arrayOf(TagTypeForPicker.Account, TagTypeForPicker.Merchant).contains(tagType)
                            && it.newFlag
                        ) {
                            // 新建的商家、账户需要重新选择
                            newItem = newItem.copy(confirmedName = "请选择")
                        }
                        newItem
                    }.toTypedArray())
                }
            }
        }
        deconstruct(parseResult.member, TagTypeForPicker.Member)
        deconstruct(parseResult.project, TagTypeForPicker.Project)
        deconstruct(parseResult.merchant, TagTypeForPicker.Merchant)
        deconstruct(parseResult.account, TagTypeForPicker.Account)

        // Categories are handled separately because each detail has a child and a parent. The row
        // shows the child names, and the whole detail is kept in raw so it can be rebuilt on
        // submit.
        parseResult.category.forEach { detailList ->
            ImportTransConfirmBusinessType.findByValue(detailList.bussinessTypeName)?.let { businessType ->
                val importCardType = ImportCardType(TagTypeForPicker.Category, businessType)
                confirmItems[importCardType] = mutableStateListOf(*detailList.categoryConfirmDetails.map {
                    ImportTransConfirmItem(
                        originalName = it.childCategory.originalName,
                        confirmedName = it.childCategory.confirmedName,
                        newFlag = it.childCategory.newFlag,
                        raw = it,
                    )
                }.toTypedArray())
            }
        }

        // Sets the button state for the freshly loaded lists.
        refreshConfirmEnabled()
    }

    fun loadOperateItemData() {
        viewModelScope.launch(SupervisorJob()) {
            // The picker state is captured at launch. If no picker is open, nothing is loaded.
            val state = pickerState ?: return@launch
            pickerState = state.copy(loading = true)
            // The same operation codes are passed to every metadata query.
            val operationCodes = listOf("R")

            // All five loaders are built, but only the one for the open picker's tag type is
            // invoked. A tag type with no loader yields an empty list.
            val result = runCatching {
                // 按选择器类型加载可选项
                mapOf(
                    TagTypeForPicker.Account to suspend {
                        metaDataApi.getAccounts(bookId, operationCodes = operationCodes).data.map { it.accountGroupToItem() }
                    },
                    TagTypeForPicker.Member to suspend {
                        metaDataApi.getMemberTags(bookId, operationCodes = operationCodes).data.map { it.mergeMemberToItem() }
                    },
                    TagTypeForPicker.Merchant to suspend {
                        metaDataApi.getMerchantTags(bookId, operationCodes = operationCodes).data.map { it.tagToItem() }
                    },
                    TagTypeForPicker.Project to suspend {
                        metaDataApi.getProjectTags(bookId, operationCodes = operationCodes).data.map { it.projectToItem() }
                    },
                    TagTypeForPicker.Category to suspend {
                        // Category choices are narrowed to the trade type derived from the
                        // picker's business type.
                        metaDataApi.getCategories(bookId, tradeType = state.businessType.convertToTradeType().value, operationCodes = operationCodes)
                            .data.map { it.categoryToItem() }
                    },
                )[state.tagType]?.invoke() ?: emptyList()
            }
            // 选择器已切换时取消本次加载
            if (pickerState?.id != state.id) {
                // cancel() here targets this launched coroutine's own scope. The result is
                // dropped, and the newer picker's loading flag is left for its own load.
                cancel()
                return@launch
            }
            result
                .onSuccess { list ->
                    if (list.isEmpty()) return@onSuccess
                    // The current pickerState is copied, not the captured one, so changes made
                    // during the load are kept. If the picker was closed, the coroutine exits.
                    pickerState = pickerState?.copy(
                        items = if (listOf(TagTypeForPicker.Merchant, TagTypeForPicker.Member).contains(state.tagType)) {
                            // 商家、成员需要增加 “所有” 选项
                            listOf(
                                ItemData(
                                    id = "ALL",
                                    name = "所有",
                                    subItems = list,
                                )
                            )
                        } else {
                            list
                        },
                    ) ?: return@launch
                }
                .onFailure {
                    LogHelper.logException("数据导入", "base", "TransImportTagPickerVM", "loadOperateItemData", it)
                }
            // Reached after both success and failure, so the spinner stops either way.
            pickerState = pickerState?.copy(loading = false) ?: return@launch
        }
    }

    /**
     * 从解析接口返回的结果转为数据更新请求
     */
    private fun buildConfirmRequest(dataMap: Map<ImportCardType, List<ImportTransConfirmItem>>): DataImportApi.ConfirmImportBody {
        // Member, project, merchant and account lists come from buildConfirmDetailLists. Category
        // lists are rebuilt here from raw so the parent can be sent.
        return DataImportApi.ConfirmImportBody(
            importId = importId,
            memberConfirmList = buildConfirmDetailLists(dataMap, TagTypeForPicker.Member),
            projectConfirmList = buildConfirmDetailLists(dataMap, TagTypeForPicker.Project),
            merchantConfirmList = buildConfirmDetailLists(dataMap, TagTypeForPicker.Merchant),
            accountConfirmList = buildConfirmDetailLists(dataMap, TagTypeForPicker.Account),
            categoryConfirmList = dataMap.toMap()
                .filterKeys { it.tagType == TagTypeForPicker.Category }
                .map { (k, items) ->
                    DataImportApi.CategoryConfirmList(
                        bussinessTypeName = k.businessType.value,
                        categoryConfirmDetails = mutableListOf<DataImportApi.CategoryConfirmDetails>().apply {
                            // Items whose raw is not a CategoryConfirmDetails are left out of the
                            // request. The parent comes from raw, which updateItemSelection may
                            // have rewritten. The child comes from the item's current fields.
                            items.forEach { item ->
                                (item.raw as? DataImportApi.CategoryConfirmDetails)?.let { originDetail ->
                                    val parentCategory = originDetail.parentCategory
                                    add(DataImportApi.CategoryConfirmDetails(
                                        parentCategory = parentCategory,
                                        childCategory = DataImportApi.ConfirmDetails(
                                            originalName = item.originalName,
                                            confirmedName = item.confirmedName,
                                            newFlag = item.newFlag,
                                        )
                                    ))
                                }
                            }
                        },
                    )
                },
        )
    }

    /**
     * 根据分类组装request
     */
    fun buildConfirmDetailLists(
        dataMap: Map<ImportCardType, List<ImportTransConfirmItem>>,
        tagType: TagTypeForPicker,
    ): List<DataImportApi.ConfirmDetailList> = dataMap.toMap()
        .filterKeys { it.tagType == tagType }
        .map { (k, items) ->
            DataImportApi.ConfirmDetailList(
                bussinessTypeName = k.businessType.value,
                confirmDetails = items.map { item ->
                    DataImportApi.ConfirmDetails(
                        originalName = item.originalName,
                        confirmedName = item.confirmedName,
                        newFlag = item.newFlag,
                    )
                }
            )
        }
}
