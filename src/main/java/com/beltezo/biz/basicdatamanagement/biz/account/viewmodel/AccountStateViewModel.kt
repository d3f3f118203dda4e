/*
 * Fetches the open-account status for the current book on an IO thread and publishes it on the
 * main scheduler through statusLiveData. The subscription is tied to this view model through
 * addTo.
 */
package com.beltezo.biz.basicdatamanagement.biz.account.viewmodel

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizCheckoutApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.common.url.URLConfig
import com.beltezo.ext.addTo
import com.beltezo.vendor.http.Networker
import unnamed.AccountBookService
import unnamed.BaseApplication
import unnamed.NetworkUtils
import unnamed.SchedulerProvider
import unnamed.Schedulers

class AccountStateViewModel : BaseViewModel() {

    private val bizCheckoutApi: BizCheckoutApi by lazy {
        Networker.createService(
            URLConfig.sBizBookUrl,
            BizCheckoutApi::class.java
        )
    }
    val statusLiveData: MutableLiveData<Int> = MutableLiveData()
    val closeEvent2: EventLiveData<Boolean> = EventLiveData()

    fun getBookId() = AccountBookService.getCurrentBookId()

    fun getShopStatus() {
        // When offline, no request is made and statusLiveData keeps its last value.
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.context)) {
            return
        }
        bizCheckoutApi.getOpenAccountStatus(getBookId())
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.mainScheduler())
            .subscribe({
                // The first result never fires closeEvent2, because the stored value is still
                // null. After 1, a result of 2 fires it and another 1 does not. After an error
                // stored -10, any other status fires it.
                if (statusLiveData.value != null && statusLiveData.value != it.status) {
                    closeEvent2.setValue(true)
                }
                statusLiveData.value = it.status
            }, {
                // On failure, statusLiveData is set to -10, which later successes compare against.
                statusLiveData.value = -10
            }).addTo(this)
    }

}
