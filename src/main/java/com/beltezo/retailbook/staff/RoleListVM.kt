/*
 * Loads the retail role list as soon as it is created, deletes roles on request, and reloads
 * whenever the bus it registers with delivers an event. Loaded roles land in roleList, and delete
 * outcomes go to operationMessage as an empty string or as error text.
 */
package com.beltezo.retailbook.staff

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RetailRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage
import unnamed.EventBus
import unnamed.GroupedEventReceiver

/**
 * 门店角色 VM
 */
class RoleListVM : BaseViewModel(), GroupedEventReceiver {
    val roleList: MutableLiveData<List<RetailRole>> = vmLiveData()
    val operationMessage: MutableLiveData<String> = vmLiveData()
    private val api: BizStaffRoleApi

    /**
     * api is assigned before loadRoles runs because loadRoles uses it; the live data fields above
     * already exist, since property initialisers run in declaration order.
     */
    init {
        this.api = BizStaffRoleApi.create()
        this.loadRoles()
        EventBus.register(this)
    }

    fun loadRoles() {
        messageLiveData.setValue("正在查询角色")
        api.queryRetailRole().ioToMainFlowable().subscribe({ roles -> roleList.value = roles }, { throwable ->
            errorLiveData.setValue(ErrorMessage.fromThrowable(throwable) ?: "查询失败")
        })
            .addTo(this)
    }

    fun deleteRole(roleId: Long) {
        messageLiveData.setValue("正在删除")
        api.deleteRetailRole(roleId).ioToMainFlowable().subscribe({
            operationMessage.value = ""
            EventBus.post("retail_role_change")
        }, { throwable ->
            operationMessage.value = ErrorMessage.fromThrowable(throwable) ?: "删除失败"
        })
            .addTo(this)
    }

    /**
     * Reloads on any delivered event without checking its key; getSupportedKeys lists the key that
     * saves and deletes post.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        loadRoles()
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf<String>("retail_role_change")
    }

    override fun getGroup(): String {
        return ""
    }

    /**
     * Unregisters from the bus so the cleared model stops reloading.
     */
    public override fun onCleared() {
        EventBus.unregister(this)
        super.onCleared()
    }
}
