/*
 * Loads common tags of the given picker type for the merchant field; with no id passed, the
 * current merchant's id is used. The callback refills merchantList and picks the selection through
 * CascadeSelection. It writes the selection's two ids into the wrapper, posts the merchant, then
 * publishes the wrapper to merchantLiveData.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import unnamed.CascadeSelection
import unnamed.CommonTagLoader

internal suspend fun CloudBookkeepingGlobalVM.loadMerchantTagData(// 触发加载标签数据
    selectedId: String?,
    transOption: TagTypeForPicker,
    isNeedSelectDataByDefault: Boolean
) {
    var actualSelectedId = selectedId
    if (actualSelectedId.isNullOrEmpty()) {
        actualSelectedId = state.merchant.value?.id
    }
    CommonTagLoader.loadCommonTags(
        null,
        actualSelectedId.isNullOrEmpty(),
        debtTransIds,
        transOption
    ) {
        val dataWrapper = it
        merchantList.clear()
        merchantList.addAll(dataWrapper.mainData)

        if (merchantList.isNotEmpty()) {
            val selection = CascadeSelection(actualSelectedId, merchantList)
                .resolveSelection(isNeedSelectDataByDefault)
            if (selection != null) {
                dataWrapper.firstSelectId = selection.first
                dataWrapper.secondSelectId = selection.second.id
                state.merchant.postValue(selection.second.raw as Tag)
            }
        } else {
            // An empty tag list clears the current merchant.
            state.merchant.postValue(null)
        }
        this.merchantLiveData.postValue(dataWrapper)
    }
}
