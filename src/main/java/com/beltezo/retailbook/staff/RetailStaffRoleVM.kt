/*
 * Saves one retail role through the staff role API and reports progress, success and failure
 * through live data. A successful save is also posted to the event bus.
 */
package com.beltezo.retailbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RetailRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage
import unnamed.EventBus

class RetailStaffRoleVM : BaseViewModel() {
    private val api: BizStaffRoleApi = BizStaffRoleApi.create()
    val saveSuccess: MutableLiveData<Boolean> = vmLiveData()

    fun save(role: RetailRole) {
        messageLiveData.value = "正在保存"
        // A positive roleId means an existing role to update; zero or below, e.g. a new role with
        // roleId 0, is added instead.
        val saveFlowable = if (role.roleId > 0) api.updateRetailStaffRole(role) else api.addRetailStaffRole(role)
        saveFlowable.ioToMainFlowable().subscribe({
            saveSuccess.value = true
            EventBus.post("retail_role_change")
        }, { throwable ->
            errorLiveData.value = ErrorMessage.fromThrowable(throwable) ?: "保存失败"
        })
            .addTo(this)
    }
}
