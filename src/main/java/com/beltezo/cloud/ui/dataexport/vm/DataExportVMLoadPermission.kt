/*
 * Checks whether the picker source named by tradeTypeStr has data under the given operation codes
 * and posts the verdict to permissionLiveData; payout and income share getCategories, passing the
 * trade type through.
 */
package com.beltezo.cloud.ui.dataexport.vm

import com.beltezo.cloud.api.YunMetaDataApi
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import unnamed.CheckDataResult
import unnamed.getAccounts
import unnamed.getCategories
import unnamed.getMemberTags
import unnamed.getMerchantTags
import unnamed.getProjectTags

suspend fun DataExportVM.loadPermissionCheck(tradeTypeStr: String, operationCodes: List<String>) {
    val operationCode: List<String> = operationCodes
    // Branches are tested in order, and an unmatched string gives null without making any request.
    val response = when (tradeTypeStr) {
        TagTypeForPicker.Account.value -> {
            YunMetaDataApi.getApi().getAccounts(
                    operationCodes = operationCode
            )
        }
        TagTypeForPicker.Member.value -> {
            YunMetaDataApi.getApi().getMemberTags(
                    operationCodes = operationCode
            )
        }
        TagTypeForPicker.Merchant.value -> {
            YunMetaDataApi.getApi().getMerchantTags(
                    operationCodes = operationCode
            )
        }
        TagTypeForPicker.Project.value -> {
            YunMetaDataApi.getApi().getProjectTags(
                    operationCodes = operationCode
            )
        }
        TradeType.PAYOUT.value -> {
            YunMetaDataApi.getApi().getCategories(
                    tradeType = TradeType.PAYOUT.value,
                    operationCodes = operationCode
            )
        }
        TradeType.INCOME.value -> {
            YunMetaDataApi.getApi().getCategories(
                    tradeType = TradeType.INCOME.value,
                    operationCodes = operationCode
            )
        }
        else -> null
    }
    // Only a non-null, empty data list counts as empty: an unknown type or null data posts
    // showType 2, the same as having data.
    val emptyData = response?.data?.isEmpty() ?: false
    if (emptyData) {
        // postValue allows calling from a background thread; tradeTypeStr in each posted result is
        // empty.
        permissionLiveData.postValue(CheckDataResult(tradeTypeStr = "", showType = 1, content = "无数据", des = "什么都还没有呢"))
    } else {
        permissionLiveData.postValue(CheckDataResult(tradeTypeStr = "", showType = 2, content = "", des = ""))
    }
}
