/*
 * Loads a shop's VIP level list and deletes levels through BizMemberApi, running each request off
 * the main thread and publishing results, progress text and errors as LiveData. The view model
 * registers with EventBus when it is created and unregisters in onCleared. A successful delete
 * posts the change key that onReceive2 answers by reloading, so the list refreshes after a
 * deletion.
 */
package com.beltezo.beautybook.member

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMemberApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.bookId
import unnamed.ErrorMessage

class ShopVipLevelListViewModel : BaseViewModel(), GroupedEventReceiver {

    init {
        EventBus.register(this)
    }

    private val _vipLevels = MutableLiveData<List<ShopVipLevel>>()

    val vipLevels: MutableLiveData<List<ShopVipLevel>>
        get() = _vipLevels

    private val _vipChangeEvent = EventLiveData<Boolean>()

    val vipChangeEvent: EventLiveData<Boolean>
        get() = _vipChangeEvent

    fun loadVipLevels() {
        messageLiveData.value = "正在加载"
        BizMemberApi.create().getVipLevelList(bookId)
            .ioToMainFlowable()
            .doOnNext {
                // This runs before the subscriber, so the progress text is cleared by the time the
                // list is set.
                messageLiveData.value = ""
            }
            .subscribe({
                _vipLevels.value = it
            }, {
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载失败"
            })
            .addTo(this)
    }

    fun deleteVipLevel(levelId: Long) {
        messageLiveData.value = "正在删除"
        BizMemberApi.create().delVipLevel(bookId, levelId)
            .map { true }
            .ioToMainFlowable()
            .doOnNext {
                messageLiveData.value = ""
            }
            .subscribe({
                _vipChangeEvent.setValue(it)
                EventBus.post("biz_shop_vip_level_change")
            }, {
                // When ErrorMessage gives null, the fixed delete-failed text is shown instead.
                errorLiveData.value = ErrorMessage.getMessage(it) ?: "删除失败"
            })
            .addTo(this)
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_shop_vip_level_change")
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Reload the list whenever a VIP level has been changed
        if ("biz_shop_vip_level_change" == event) {
            loadVipLevels()
        }
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }
}
