/*
 * Loads the current book's shop info as soon as it is constructed and publishes it through
 * shopInfoLiveData for AddStaffActivity to observe. The request goes through RxCacheManager with a
 * book-specific key in CACHEANDREMOTEDISTINCT mode. Errors are routed to messageLiveData instead
 * of the shop info.
 */
package com.beltezo.bizbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizShopApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.ErrorMessage
import unnamed.RxCacheManager
import unnamed.bookId

class AddStaffVM : BaseViewModel() {
    /**
     * 店铺信息
     */
    val shopInfoLiveData = MutableLiveData<BizShopApi.ShopInfo>()

    init {
        vmLiveData(shopInfoLiveData)
        queryShopInfo()
    }

    private fun queryShopInfo() {
        // A progress message is set before the request starts.
        messageLiveData.value = "正在查询店铺信息"
        val requestFlowable = BizShopApi.create().getShopInfo(bookId)
        // The cache key is built from bookId, so book 42 uses "42-shopInfo" and books never share
        // an entry.
        RxCacheManager.wrapRequest(requestFlowable)
            .cacheKey("$bookId-shopInfo")
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(ShopInfoCacheType())
            .ioToMainFlowable()
            .subscribe({
                shopInfoLiveData.value = it
            }, {
                // Falls back to a fixed text when ErrorMessage has no message for the error.
                messageLiveData.value = ErrorMessage.getMessage(it) ?: "获取最新店铺信息失败"
            }).addTo(this)
    }
}
