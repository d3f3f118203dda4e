/*
 * Requests the current book's shop info as soon as the view model is created and publishes it
 * through shopInfoLiveData. A progress message is posted before the request. The cache provider
 * may deliver a stored copy and then a different remote result, and each one reaches observers.
 */
package com.beltezo.beautybook.member

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizShopApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.TypedBase
import unnamed.ErrorMessage
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.bookId

/**
 * 美业账本 - 添加会员
 *
 */
class AddMemberVM : BaseViewModel() {

    val shopInfoLiveData = MutableLiveData<BizShopApi.ShopInfo>()

    init {
        vmLiveData(shopInfoLiveData)
        loadShopInfo()
    }

    /**
     * 加载店铺信息
     */
    fun loadShopInfo() {
        messageLiveData.value = "正在查询店铺信息"
        val combine = BizShopApi.create().getShopInfo(bookId)
        // The cache entry is per book, so bookId 42 gives the key "42-shopInfo".
        val cacheKey = "$bookId-shopInfo"

        RxCacheProvider.api(combine)
            .cacheKey(cacheKey)
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(object : TypedBase<BizShopApi.ShopInfo>() {})
            .ioToMainFlowable()
            .subscribe({
                shopInfoLiveData.value = it
            }, {
                // If ErrorMessage.from yields null, the fixed fallback text is shown instead.
                errorLiveData.value = ErrorMessage.from(it) ?: "获取最新店铺信息失败"
            }).addTo(this)
    }

}
