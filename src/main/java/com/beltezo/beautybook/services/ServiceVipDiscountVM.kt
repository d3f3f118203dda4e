/*
 * Holds the discount list for the member discount screen as LiveData. loadVipDiscounts publishes
 * the service's own list when it has one. Otherwise it fetches the book's member levels and turns
 * each level into a VipDiscount built from 100, the value the screen shows as no discount.
 */
package com.beltezo.beautybook.services

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMemberApi
import com.beltezo.api.BizServicesApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.VipDiscount
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.getBookId
import unnamed.isEmptyCollection
import unnamed.toMessage

/**
 * 服务项目会员折扣
 */
internal class ServiceVipDiscountVM : BaseViewModel() {
    private val liveData = MutableLiveData<List<VipDiscount>>()
    private val memberApi = BizMemberApi.create()

    init {
        liveData.value = emptyList()
        vmLiveData(liveData)
    }

    fun getDiscountList() = liveData

    fun loadVipDiscounts(service: BizServicesApi.Service) {
        if (service.vipDiscountList.isEmptyCollection()) {
            memberApi.getVipLevelList(getBookId())
                    .ioToMainFlowable()
                    .subscribe({
                        liveData.value = it.map { level ->
                            VipDiscount(100, level.id, level.name)
                        }
                    }, {
                        // A failed fetch leaves the current list as it is and posts the error
                        // text, or a fixed load-failed message.
                        errorLiveData.value = it.toMessage() ?: "加载失败"
                    })
                    .addTo(this)
        } else {
            liveData.value = service.vipDiscountList
        }
    }
}
