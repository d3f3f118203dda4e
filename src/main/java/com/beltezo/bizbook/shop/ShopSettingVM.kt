/*
 * Holds the shop info for the settings screen as LiveData. loadShopInfo reads through a per-book
 * cache and the remote API. updateShopIcon uploads new image bytes and patches only the icon of
 * the held value. A "biz_shop_info_update" event from the EventBus triggers a reload.
 * Subscriptions are tied to the view model through addTo, and it unregisters from the bus in
 * onCleared.
 */
package com.beltezo.bizbook.shop

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizShopApi
import com.beltezo.api.modifyShopIcon
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.TypedBase
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.getBookId

class ShopSettingVM : BaseViewModel(), GroupedEventReceiver {

    /**
     * Observed by the activity. updateShopIcon changes the icon on the held object and sets that
     * same instance again.
     */
    val shopInfoLiveData = MutableLiveData<BizShopApi.ShopInfo>()

    private val api = BizShopApi.create()

    init {
        vmLiveData(shopInfoLiveData)
        // Registered here and unregistered in onCleared.
        EventBus.register(this)
    }

    // 加载店铺信息
    fun loadShopInfo() {
        messageLiveData.value = "正在获取店铺信息"
        val remote = api.getShopInfo(getBookId())
        // The cache key is per book; for example, book id 42 gives "42-shopInfo".
        val key = "${getBookId()}-shopInfo"
        val observable = RxCacheProvider.api(remote)
            .cacheKey(key)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(object : TypedBase<BizShopApi.ShopInfo>() {})
            .ioToMainFlowable()

        // Each emitted value replaces shopInfoLiveData; errors only post a fixed message.
        observable.subscribe({ info ->
            shopInfoLiveData.value = info
        }, { e ->
            errorLiveData.value = "获取店铺信息失败"
        }).addTo(this)
    }

    // 更新图标
    fun updateShopIcon(imageBytes: ByteArray) {
        messageLiveData.value = "正在上传头像"
        val observable = api.modifyShopIcon(getBookId(), imageBytes).ioToMainFlowable()

        observable.subscribe({ sp ->
            // let icon changed
            val info = shopInfoLiveData.value
            // If nothing has loaded yet, the value stays null and the activity ignores it.
            info?.icon = sp.icon
            shopInfoLiveData.value = info
        }, { e ->
            errorLiveData.value = "头像修改失败"
        }).addTo(this)
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // A shop info update event refetches the info through the same cached path.
        if (event == "biz_shop_info_update") {
            loadShopInfo()
        }
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("biz_shop_info_update")
    }

    override fun getGroup(): String {
        return ""
    }

    override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
