/*
 * ViewModel that keeps the staff role list for the current book in `roles` and loads it once on
 * construction. Reads go through RxCacheProvider in the CACHEANDREMOTEDISTINCT mode. Every
 * successful delete, update or add calls queryRoles again, so `roles` is rebuilt from the list
 * query rather than edited locally. Progress text and failures are reported through the inherited
 * messageLiveData and errorLiveData.
 */
package com.beltezo.beautybook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.ErrorMessage
import unnamed.RxCacheManager as RxCacheProvider
import unnamed.TypedBase
import unnamed.getBookId

class StaffRoleManagerVM: BaseViewModel() {

    class StaffRoleListCacheType : TypedBase<List<StaffRole>>()

    private val roleApi = BizStaffRoleApi.create()

    val roles = MutableLiveData<List<StaffRole>>()
    val newRoleId = MutableLiveData<Long>()

    init {
        vmLiveData(roles)
        vmLiveData(newRoleId)

        /**
         * Runs after both LiveData fields are passed to vmLiveData, so `roles` is filled without
         * the screen asking for it.
         */
        queryRoles()
    }

    /**
     * 删除技术等级
     */
    fun deleteRole(roleId: Long) {
        messageLiveData.value = "正在删除技术等级"
        roleApi.deleteRole(getBookId(), roleId).ioToMainFlowable().subscribe({
            queryRoles()
        }, {
            errorLiveData.value = ErrorMessage.extract(it) ?: "查询失败"
        }).addTo(this)
    }

    /**
     * 查询技术等级
     */
    fun queryRoles() {
        messageLiveData.value = "正在查询技术等级"

        // The cache key includes the book id, so each book keeps its own cached role list.
        RxCacheProvider.api(roleApi.queryRole(getBookId()))
            .cacheKey("${getBookId()}-staffRoleList")
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(StaffRoleListCacheType())
            .ioToMainFlowable().subscribe({
                roles.value = it
            }, {
                errorLiveData.value = ErrorMessage.extract(it) ?: "查询失败"
            }).addTo(this)

    }

    /**
     * 保存技术等级
     */
    fun saveRole(role: StaffRole) {
        messageLiveData.value = "正在保存"
        // A positive roleId is treated as an existing role and updated; zero or a negative id
        // creates a new role instead.
        if (role.roleId > 0) {
            roleApi.updateRole(getBookId(), role).ioToMainFlowable()
                .subscribe({
                    queryRoles()
                }, {
                    errorLiveData.value = ErrorMessage.extract(it) ?: "保存失败"
                }).addTo(this)
        } else {
            roleApi.addRole(getBookId(), role).ioToMainFlowable()
                .subscribe({
                    // newRoleId is set before the list refresh starts, so observers get the id the
                    // server returned for the added role.
                    newRoleId.value = it.roleId
                    queryRoles()
                }, {
                    errorLiveData.value = ErrorMessage.extract(it) ?: "保存失败"
                }).addTo(this)
        }
    }

    /**
     * 按名称新建并保存技术等级
     */
    fun saveRoleNamed(name: String) {
        val role = StaffRole(name)
        saveRole(role)
    }

}
