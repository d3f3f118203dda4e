/*
 * Loads the staff list, and for retail books the role list, as soon as the ViewModel is created.
 * Each request goes through `RxCacheProvider` under a key that includes the current book id.
 * Results are delivered on the main thread into `staffLiveData` or `roleLiveData`, and any failure
 * into `errorLiveData`. Each subscription is added to the ViewModel with `addTo(this)`.
 */
package com.beltezo.bizbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffApi
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RetailRole
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.TypedBase
import unnamed.ErrorMessage
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.getBookId

class StaffListVM : BaseViewModel() {

    val staffLiveData: MutableLiveData<List<Staff>> = vmLiveData()

    val roleLiveData = MutableLiveData<List<StaffRole>>()

    private val staffApi = BizStaffApi.create()

    private val roleApi = BizStaffRoleApi.create()

    /**
     * Both loads start in construction order. Roles are fetched only for retail books, so for
     * other books `roleLiveData` never receives a value.
     */
    init {
        loadStaffList()

        if (BizBookHelper.isRetailBook()) {
            loadRoleList()
        }
    }

    /**
     * 加载成员角色
     */
    fun loadRoleList() {
        // Cached under "<bookId>-roleList", so each book keeps its own role cache;
        // `RetailRoleListType` gives the cache the `List<RetailRole>` type.
        RxCacheProvider.api(roleApi.queryRetailRole())
                .cacheKey("${getBookId()}-roleList")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(RetailRoleListType())
                .ioToMainFlowable()
                .subscribe({
                               roleLiveData.value = it
                           }, {
                               // If `ErrorMessage` yields null for the error, the generic
                               // role-query failure text is shown instead.
                               errorLiveData.value = ErrorMessage.message(it) ?: "角色查询失败"
                           }).addTo(this)
    }

    fun loadStaffList() {
        // Retail books use the retail endpoint. Beauty books differ from the rest only in the
        // progress message, and both call `queryStaff`.
        val request = if (BizBookHelper.isRetailBook()) {
            messageLiveData.value = "正在查询店铺成员"
            staffApi.queryRetailStaff()
        } else if (BizBookHelper.isBeautyBook()) {
            messageLiveData.value = "正在查询手艺人"
            staffApi.queryStaff()
        } else {
            messageLiveData.value = "正在查询店铺成员"
            staffApi.queryStaff()
        }

        // The response is narrowed to its `staffList` before caching, so the cache under
        // "<bookId>-staffList" holds the list itself.
        RxCacheProvider.api(request.map { it.staffList })
                .cacheKey("${getBookId()}-staffList")
                .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
                .cacheType(StaffListType())
                .ioToMainFlowable()
                .subscribe({
                               staffLiveData.value = it
                           }, {
                               errorLiveData.value = ErrorMessage.message(it) ?: "查询失败"
                           }).addTo(this)
    }

    /**
     * These classes give the cache the concrete list types that it stores and reads back.
     */
    class StaffListType : TypedBase<List<Staff>>()

    class RetailRoleListType : TypedBase<List<RetailRole>>()
}
