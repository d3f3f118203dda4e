/*
 * Fetches the retail roles once, when the view model is created, and exposes them through roles.
 * While the request runs a progress message is published. On failure errorLiveData receives a text
 * instead.
 */
package com.beltezo.retailbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RetailRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage

class ChooseRoleVM : BaseViewModel() {

    val roles: MutableLiveData<List<RetailRole>> = vmLiveData()

    init {
        loadRoles()
    }

    fun loadRoles() {
        messageLiveData.value = "正在查询角色"
        BizStaffRoleApi.create()
                .queryRetailRole()
                .ioToMainFlowable()
                .subscribe({
                    roles.value = it
                }, {
                    // Falls back to a fixed text when no message can be derived from the error.
                    errorLiveData.value = ErrorMessage.getMessage(it) ?: "查询角色失败"
                })
                .addTo(this)
    }
}
