/*
 * Sends the new shop name for the current book to the shop API, then reports success through
 * saveResult or failure through errorLiveData.
 */
package com.beltezo.bizbook.shop

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizShopApi
import com.beltezo.api.modifyShopName
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus as EventNotifier
import unnamed.getBookId

class EditShopNameVM : BaseViewModel() {
    val saveResult = MutableLiveData<Boolean>()

    init {
        vmLiveData(saveResult)
    }

    fun modifyShopName(shopName: String) {
        val modifyShop =
            BizShopApi.create().modifyShopName(getBookId(), shopName).ioToMainFlowable()
        // On success it posts "biz_shop_info_update" after setting saveResult, so other listeners
        // can refresh; on failure saveResult is left unchanged.
        modifyShop.subscribe({
            saveResult.value = true
            EventNotifier.post("biz_shop_info_update")
        }, {
            errorLiveData.value = "保存失败"
        }).addTo(this)
    }
}
