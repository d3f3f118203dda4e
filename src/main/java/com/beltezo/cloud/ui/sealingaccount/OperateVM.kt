/*
 * A view model for a data-export screen. It checks and requests the DATA_EXPORT premium feature
 * through the role API, and it loads the items a user can pick for export, by tag type or by trade
 * type. Each method runs its work through vmLaunchOnError: the first lambda does the work and the
 * second receives any failure. Both feature methods first look up the feature list by its code and
 * use the id of the first entry. loadOperateItemData reports its outcome through resultLiveData
 * with a status number: 1 with a title and message when nothing loads or permission is refused, 2
 * on success.
 */
package com.beltezo.cloud.ui.sealingaccount

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.PremiumFeature
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.http.ApiError
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import unnamed.CheckDataResult
import unnamed.DownloadApi
import unnamed.ExportSort
import unnamed.ExportSortUiState
import unnamed.FoldId
import unnamed.ItemDataWrapper
import unnamed.Logger2
import unnamed.SelectId
import unnamed.ToastUtil
import unnamed.accountGroupToItem as convert
import unnamed.mergeMemberToItem as mergeToItem
import unnamed.tagToItem as toItem
import unnamed.projectToItem as toItem
import unnamed.categoryToItem as toItem
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags

/**
 * The selection lists and state flows are public and mutable so that the screen can hold its picks
 * here; the methods in this class do not change them.
 */
class OperateVM : BaseViewModel() {
    private val logTag = "OperateVM"

    private val currentMonthKey = "current_month"
    private val lastMonthKey = "last_month"
    private val currentYearKey = "current_year"
    private val lastYearKey = "last_year"

    /**
     * Both APIs are lazy, so each client is only built on first use.
     */
    private val loadApi by lazy { DownloadApi.createApi() }
    private val roleApi by lazy { YunRoleApi.getApi() }

    val toastLiveData = MutableLiveData<String>()
    val exportFileLiveData = MutableLiveData<File>()
    val featureCodeLiveData = MutableLiveData<String>()
    val resultLiveData = MutableLiveData<CheckDataResult>()

    var tradeTypeStr = ""
    var operateItems = listOf<ExportSort>()

    /**
     * 8 * 1024 gives a buffer size of 8192 bytes.
     */
    private val maxBufferSize = 8 * 1024

    /**
     * Each StateFlow starts from the default-constructed state of its type.
     */
    var operationState = MutableStateFlow(ExportSortUiState())

    var accountState = MutableStateFlow(SelectId())
    var groupState = MutableStateFlow(FoldId())
    var dialogState = MutableStateFlow(CheckDataResult())

    var selectedAccountCodes = arrayListOf<String>()
    var selectedMemberCodes = arrayListOf<String>()
    var selectedMerchantCodes = arrayListOf<String>()
    var selectedProjectCodes = arrayListOf<String>()
    var selectedCategoryCodes = arrayListOf<String>()
    var selectedTagCodes = arrayListOf<String>()

    var selectedCodes = arrayListOf<String>()

    val actionLiveData = MutableLiveData<Any>()

    /**
     *
     * 申请特权
     * */
    fun applyFeature() {
        vmLaunchOnError({
            withContext(Dispatchers.IO) {
                // Taking firstOrNull covers both a null list and an empty one; in either case
                // applyFeature is not called.
                roleApi.getPremiumFeatureByFeatureCode(PremiumFeature.DATA_EXPORT.code)?.firstOrNull()
                    ?.let {
                        roleApi.applyFeature(it.id)
                    }
            }
            // Only an error thrown inside the IO block skips this toast, because a missing feature
            // just ends the let chain.
            ToastUtil.show("已提交申请，待审核")
        }, {
            // Only an ApiError shows its server message to the user, but every failure is logged.
            if (it is ApiError) {
                ToastUtil.show(it.responseMessage)
            }
            Logger2.logCaught("", "suicloud", logTag, it)
        })
    }

    /**
     * 查询数据导出特权
     * */
    fun assignFeature() {
        vmLaunchOnError({
            // A var outside withContext carries the result out of the IO block so it can be set on
            // the LiveData afterwards.
            var info: YunRoleApi.PremiumFeature2? = null
            withContext(Dispatchers.IO) {
                info = roleApi.getPremiumFeatureByFeatureCode(PremiumFeature.DATA_EXPORT.code)?.firstOrNull()
            }
            // The value becomes null when no feature entry was found, so observers must handle a
            // null id.
            featureCodeLiveData.value = info?.id
        }, {
            Logger2.logCaught("", "suicloud", logTag, it)
        })
    }

    /**
     * 加载可导出数据
     * */
    fun loadOperateItemData(tradeTypeStr: String, operationCodes: List<String>) {
        // The tradeTypeStr parameter shadows the property of the same name, and the property is
        // left unchanged.
        vmLaunchOnError({
            // The first four branches match tag-picker values, and the last two match trade-type
            // values for payout and income categories. A string that matches none of them falls to
            // else and still posts status 2.
            when (tradeTypeStr) {
                TagTypeForPicker.Account.value -> {
                    val accountTagData = YunMetaDataApi.getApi().getAccounts(operationCodes = operationCodes)
                    val vos = accountTagData.data
                    // An empty list posts status 1 with a "no data" title and a "nothing here yet"
                    // message. The labelled return then skips the status 2 post at the end.
                    if (vos.isEmpty()) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "无数据", "什么都还没有呢")
                        )
                        return@vmLaunchOnError
                    } else {
                        val accountItems = vos.map { it.convert() }
                        ItemDataWrapper(mainData = accountItems, tagType = TagTypeForPicker.Account)
                    }
                }
                // The member, merchant and project branches follow the account pattern and differ
                // only in the query and the item mapper.
                TagTypeForPicker.Member.value -> {
                    val memberTagData = YunMetaDataApi.getApi().getMemberTags(operationCodes = operationCodes)
                    val vos = memberTagData.data
                    if (vos.isEmpty()) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "无数据", "什么都还没有呢")
                        )
                        return@vmLaunchOnError
                    } else {
                        val accountItems = vos.map { it.mergeToItem() }
                        ItemDataWrapper(mainData = accountItems, tagType = TagTypeForPicker.Member)
                    }
                }
                TagTypeForPicker.Merchant.value -> {
                    val memberTagData = YunMetaDataApi.getApi().getMerchantTags(operationCodes = operationCodes)
                    val vos = memberTagData.data
                    if (vos.isEmpty()) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "无数据", "什么都还没有呢")
                        )
                        return@vmLaunchOnError
                    } else {
                        val accountItems = vos.map { it.toItem() }
                        ItemDataWrapper(mainData = accountItems, tagType = TagTypeForPicker.Merchant)
                    }
                }
                TagTypeForPicker.Project.value -> {
                    val memberTagData = YunMetaDataApi.getApi().getProjectTags(operationCodes = operationCodes)
                    val vos = memberTagData.data
                    if (vos.isEmpty()) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "无数据", "什么都还没有呢")
                        )
                        return@vmLaunchOnError
                    } else {
                        val accountItems = vos.map { it.toItem() }
                        ItemDataWrapper(mainData = accountItems, tagType = TagTypeForPicker.Project)
                    }
                }
                // The payout and income branches call the same category query with a different
                // tradeType, and both tag the items as Category.
                TradeType.PAYOUT.value -> {
                    val memberTagData = YunMetaDataApi.getApi().getCategories(
                        tradeType = TradeType.PAYOUT.value,
                        operationCodes = operationCodes
                    )
                    val vos = memberTagData.data
                    if (vos.isEmpty()) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "无数据", "什么都还没有呢")
                        )
                        return@vmLaunchOnError
                    } else {
                        val accountItems = vos.map { it.toItem() }
                        ItemDataWrapper(mainData = accountItems, tagType = TagTypeForPicker.Category)
                    }
                }
                TradeType.INCOME.value -> {
                    val memberTagData =
                        YunMetaDataApi.getApi().getCategories(
                            tradeType = TradeType.INCOME.value,
                            operationCodes = operationCodes
                        )
                    val vos = memberTagData.data
                    if (vos.isEmpty()) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "无数据", "什么都还没有呢")
                        )
                        return@vmLaunchOnError
                    } else {
                        val accountItems = vos.map { it.toItem() }
                        ItemDataWrapper(mainData = accountItems, tagType = TagTypeForPicker.Category)
                    }
                }
                else -> {}
            }
            // Status 2 with empty texts is posted only when no branch returned early.
            resultLiveData.postValue(CheckDataResult("", 2, "", ""))
        }, {
            when (it) {
                is ApiError -> {
                    // Response code 1537, or a message containing "insufficient data permission",
                    // is turned into status 1 with a "no permission to export the chosen
                    // categories" message. Any other ApiError, or any other exception, posts
                    // nothing at all.
                    if (it.responseCode == 1537 || it.responseMessage?.contains("数据权限不足") == true) {
                        resultLiveData.postValue(
                            CheckDataResult("", 1, "权限不足", "暂无权限选择指定分类导出")
                        )
                    }
                }
                else -> {}
            }
        })
    }
}
