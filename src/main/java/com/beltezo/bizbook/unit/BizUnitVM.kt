/*
 * Loads, saves and deletes the current book's product units through BizMetaDataApi and exposes the
 * list and one-shot results as LiveData. The instance registers on EventBus when created for a
 * single key, EVENT_UNIT_CHANGE. Each successful save or delete posts that key, and onReceive2
 * then calls loadProductUnits, so the list refreshes after every change. Requests are tied to the
 * view model through addTo, and the EventBus registration is removed in onCleared.
 */
package com.beltezo.bizbook.unit

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMetaDataApi
import com.beltezo.api.addOrUpdateProductUnit
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.TypedBase
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.ProductUnit
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.getBookId

class BizUnitVM : BaseViewModel(), GroupedEventReceiver {

    override fun getSupportedKeys() = arrayOf(EVENT_UNIT_CHANGE)
    override fun getGroup() = ""

    fun addOrUpdateProductUnit(unit: ProductUnit) {
        messageLiveData.value = "正在保存"
        BizMetaDataApi.create().addOrUpdateProductUnit(getBookId(), unit)
                .ioToMainFlowable()
                .subscribe({
                    resultEvent.value = true to "保存成功"
                    val bundle = Bundle()
                    // The returned id differs from unit.id only for a newly created unit: a unit
                    // with id 0 saved as 42 posts extra.unitId=42, while a rename posts an empty
                    // bundle.
                    if (it != unit.id) {
                        bundle.putLong("extra.unitId", it)
                    }
                    EventBus.postWithBundle(EVENT_UNIT_CHANGE, bundle)
                }, {
                    // The fallback text is used when fromThrowable yields null.
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "保存失败"
                })
                .addTo(this)
    }

    fun delProductUnit(id: Long) {
        messageLiveData.value = "正在删除"
        BizMetaDataApi.create().delProductUnit(getBookId(), id)
                .ioToMainFlowable()
                .subscribe({
                    resultEvent.value = true to "删除成功"
                    EventBus.post(EVENT_UNIT_CHANGE)
                }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "删除失败"
                })
                .addTo(this)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        when(event) {
            EVENT_UNIT_CHANGE -> {
                // Every receipt of this key triggers a full reload, including the ones this
                // instance posts itself.
                loadProductUnits()
            }
        }
    }

    /**
     * These initializers come before the init block in the source, so both exist when init passes
     * them to vmLiveData.
     */
    val units = MutableLiveData<List<ProductUnit>>()
    val resultEvent = EventLiveData<Pair<Boolean, String>>()

    init {
        // Registration happens at construction and is matched by unregister in onCleared.
        EventBus.register(this)
        vmLiveData(units)
        vmLiveData(resultEvent)
    }

    fun loadProductUnits() {
        messageLiveData.value = "正在加载"
        val productUnits = BizMetaDataApi.create().getProductUnits(getBookId())
        // The key includes the book id, so cached lists of different books stay separate.
        val cacheKey = "${getBookId()}-getProductUnits"
        RxCacheProvider.api(productUnits)
                .cacheKey(cacheKey)
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(object : TypedBase<List<ProductUnit>>() {})
                .ioToMainFlowable()
                .subscribe({
                    units.value = it
                }, {
                    errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "加载单位失败"
                })
                .addTo(this)
    }

    override fun onCleared() {
        // Unregistering here stops change events from reaching a cleared view model.
        EventBus.unregister(this)
        super.onCleared()
    }

    companion object {
        private const val EVENT_UNIT_CHANGE = "retail_product_unit_change"
    }
}
