/*
 * Runs a cloud account-book carry-over by calling remote APIs off the main thread and publishing
 * the results through LiveData. carryOver submits the request, then polls the status endpoint
 * until it reaches a final status, and on success publishes the result to suiteState.
 * loadCarryOverOptionItems fetches the selectable items and may drop the sealing-account item,
 * while getBookType looks up the current book's share type. Failures go to errorLiveData and are
 * logged, except in getBookType, which falls back to a default BookType.
 */
package com.beltezo.cloud.ui.carryover

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.data.PremiumFeature
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.AccountBookUtils
import unnamed.CapacityApi
import unnamed.CarryOverApi
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper

class CloudCarryOverVM : BaseViewModel() {

    val api: CarryOverApi by lazy { CarryOverApi.api }
    /**
     * Set only after polling reports status 1, and it carries the ids from the initial carry-over
     * response rather than from the status response.
     */
    val suiteState = MutableLiveData<CarryOverApi.CarryOverResult>()
    val optionItems = MutableLiveData<List<CarryOverApi.CarryOverOptionsItem>>()
    val bookShareType = MutableLiveData<CapacityApi.BookType>()

    fun carryOver(carryOverTime: String, newBookName: String, itemCode: List<String>) {
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO) {
                val result = api.carryOver(CarryOverApi.CarryOverBody(carryOverTime, newBookName, itemCode))
                // The first status check runs right after submission with no wait, and every later
                // check reuses the same old and new book ids.
                var pullData = api.checkCarryOverStatus(
                    CarryOverApi.CarryOverStatus(
                        newBookId = result.newBookId,
                        oldBookId = result.oldBookId
                    )
                )
                // Poll until the carry-over succeeds (1), fails (2) or the server no longer asks for polling
                while(true) {
                    if(pullData.status == 1) {
                        delay(250)
                        EventNotifier.post("", "updateSuite")
                        suiteState.postValue(result)
                        break
                    }else if(pullData.status == 2) {
                        errorLiveData.postValue("结转失败")
                        break
                    }
                    // A null needPull counts as false, so a non-final status without needPull ends
                    // the loop with nothing posted to suiteState or errorLiveData.
                    val needPull = pullData.needPull ?: false
                    // This wait comes before the needPull test, so checks are at least 2 s apart
                    // and even the last non-final exit waits 2 s.
                    delay(2000)
                    if(needPull) {
                        pullData = api.checkCarryOverStatus(
                            CarryOverApi.CarryOverStatus(
                                newBookId = result.newBookId,
                                oldBookId = result.oldBookId
                            )
                        )
                    } else break
                }
            }
        }, onError = {
            errorLiveData.value = ErrorMessage.message(it) ?: "结转失败"
            LogHelper.logCaught("", "suicloud", "CloudCarryOverVM", it)
        })
    }

    fun getBookType() {
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO) {
                val bookName = AccountBookUtils.getCurrentBookName()
                val bookType = CapacityApi.createApi().getBookShareType(bookName)
                this@CloudCarryOverVM.bookShareType.postValue(bookType)
            }
        }, onError = {
            LogHelper.logCaught("", "suicloud", "CloudCarryOverVM", it)
            this@CloudCarryOverVM.bookShareType.value = CapacityApi.BookType()
        })
    }

    fun loadCarryOverOptionItems() {
        vmLaunchOnError(block = {
            withContext(Dispatchers.IO) {
                val data = api.getCarryOverOptionsItems()
                data.items.run {
                    val count = size
                    // count is read once, so the break after removeAt keeps the loop from indexing
                    // past the shortened list; for example, with 3 items and a match at index 1,
                    // one item is removed and 2 are posted.
                    for(i in 0 until count) {
                        if(this[i].itemCode == PremiumFeature.SEALING_ACCOUNT.code) {
                            if(!PermissionManager.checkSettingPermission(Option.SETTING)) {
                                removeAt(i)
                                break
                            }
                        }
                    }
                }
                this@CloudCarryOverVM.optionItems.postValue(data.items)
            }
        }, onError = {
            errorLiveData.value = ErrorMessage.message(it) ?: "选择项拉取失败"
            LogHelper.logCaught("", "suicloud", "CloudCarryOverVM", it)
        })
    }

    companion object {}

}
