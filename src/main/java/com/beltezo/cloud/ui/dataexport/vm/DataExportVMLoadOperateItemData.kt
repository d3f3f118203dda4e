/*
 * Loads the items offered for one picker type and reports the outcome through permissionLiveData.
 * It fetches a list from YunMetaDataApi, filtered by the given operation codes, and chooses the
 * list by matching tradeTypeStr against either a TagTypeForPicker value or a TradeType value. Each
 * entry is mapped to a picker item with the converter for its kind. An empty list posts a code-1
 * CheckDataResult with the no-data texts. A non-empty list posts a code-2 result carrying the
 * ItemDataWrapper. The function suspends, so it must run inside a coroutine, and postValue lets it
 * post from a background thread.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import unnamed.CheckDataResult
import unnamed.ItemDataWrapper
import unnamed.accountGroupToItem
import unnamed.categoryToItem
import unnamed.mergeMemberToItem
import unnamed.projectToItem
import unnamed.tagToItem
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags

suspend fun DataExportVM.loadOperateItemData(tradeTypeStr: String, operationCodes: List<String>) {
    // The branches are checked in order, so if a TagTypeForPicker value ever equals a TradeType
    // value, only the earlier branch runs. Each branch evaluates to the wrapper that is posted
    // below.
    val ps = when (tradeTypeStr) {
        TagTypeForPicker.Account.value -> {
            val list = YunMetaDataApi.getApi().getAccounts(operationCodes = operationCodes).data
            // An empty list ends the whole function here, after posting the code-1 no-data result.
            // The code-2 post at the end is therefore never reached in this case, and observers
            // get exactly one value per call.
            if (list.isEmpty()) {
                permissionLiveData.postValue(
                    CheckDataResult(
                        "",
                        1,
                        "无数据",
                        "什么都还没有呢"
                    )
                )
                return
            }
            ItemDataWrapper(
                list.map { it.accountGroupToItem() },
                tagType = TagTypeForPicker.Account,
            )
        }

        TagTypeForPicker.Member.value -> {
            val list = YunMetaDataApi.getApi().getMemberTags(operationCodes = operationCodes).data
            if (list.isEmpty()) {
                permissionLiveData.postValue(
                    CheckDataResult(
                        "",
                        1,
                        "无数据",
                        "什么都还没有呢"
                    )
                )
                return
            }
            ItemDataWrapper(
                list.map { it.mergeMemberToItem() },
                tagType = TagTypeForPicker.Member,
            )
        }

        TagTypeForPicker.Merchant.value -> {
            val list = YunMetaDataApi.getApi().getMerchantTags(operationCodes = operationCodes).data
            if (list.isEmpty()) {
                permissionLiveData.postValue(
                    CheckDataResult(
                        "",
                        1,
                        "无数据",
                        "什么都还没有呢"
                    )
                )
                return
            }
            ItemDataWrapper(
                list.map { it.tagToItem() },
                tagType = TagTypeForPicker.Merchant,
            )
        }

        TagTypeForPicker.Project.value -> {
            val list = YunMetaDataApi.getApi().getProjectTags(operationCodes = operationCodes).data
            if (list.isEmpty()) {
                permissionLiveData.postValue(
                    CheckDataResult(
                        "",
                        1,
                        "无数据",
                        "什么都还没有呢"
                    )
                )
                return
            }
            ItemDataWrapper(
                list.map { it.projectToItem() },
                tagType = TagTypeForPicker.Project,
            )
        }

        // The payout and income branches call getCategories and differ only in the tradeType they
        // pass. Both wrap their items with tagType Category, so that tag alone does not show which
        // trade type was loaded.
        TradeType.PAYOUT.value -> {
            val list = YunMetaDataApi.getApi().getCategories(tradeType = TradeType.PAYOUT.value, operationCodes = operationCodes).data
            if (list.isEmpty()) {
                permissionLiveData.postValue(
                    CheckDataResult(
                        "",
                        1,
                        "无数据",
                        "什么都还没有呢"
                    )
                )
                return
            }
            ItemDataWrapper(
                list.map { it.categoryToItem() },
                tagType = TagTypeForPicker.Category,
            )
        }

        TradeType.INCOME.value -> {
            val list = YunMetaDataApi.getApi().getCategories(tradeType = TradeType.INCOME.value, operationCodes = operationCodes).data
            if (list.isEmpty()) {
                permissionLiveData.postValue(
                    CheckDataResult(
                        "",
                        1,
                        "无数据",
                        "什么都还没有呢"
                    )
                )
                return
            }
            ItemDataWrapper(
                list.map { it.categoryToItem() },
                tagType = TagTypeForPicker.Category,
            )
        }

        else -> {
            // 不存在的数据
            null
        }
    }
    // ps is null only when tradeTypeStr matches no branch. In that case nothing is posted, and
    // observers keep their previous value.
    ps?.let {
        permissionLiveData.postValue(CheckDataResult("", 2, "", "", it))
    }
    return
}
