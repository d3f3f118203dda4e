/*
 * Holds one staff member for a detail screen and runs the requests that load, save and delete it.
 * selectStaff sets the staff value and, in retail books, fetches the role list. loadRetailRoles
 * and reloadStaff then match that list by roleId to fill selectedRole, so a reload before the
 * roles arrive leaves selectedRole null. Each request is switched through ioToMainFlowable and
 * tied to this model with addTo. Save and delete announce success as bus events.
 */
package com.beltezo.bizbook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffApi
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper
import unnamed.EventBus as EventNotifier
import io.reactivex.Observable
import unnamed.getBookId
import unnamed.postErrorMessage

class StaffInfoVM : BaseViewModel() {
    val staff = vmLiveData<Staff>()
    val selectedRole = MutableLiveData<StaffRole>()
    var roles: List<StaffRole> = emptyList()

    private val staffApi = BizStaffApi.create()
    /**
     * Chosen once at construction: beauty books use one title and all other books the other. It is
     * reused in the delete progress message.
     */
    val staffTitle: String = if (BizBookHelper.isBeautyBook()) "手艺人" else "店员"

    fun selectStaff(staff: Staff) {
        this.staff.setValue(staff)
        if (BizBookHelper.isRetailBook()) {
            loadRetailRoles()
        }
    }

    fun loadRetailRoles() {
        // onErrorResumeNext turns a failed fetch into an empty stream, so on error roles and
        // selectedRole keep their old values and no message is shown.
        BizStaffRoleApi.create().queryRetailRole().ioToMainFlowable()
                .onErrorResumeNext(Observable.empty())
                .subscribe({
                    roles = it
                    // This needs selectStaff to have run first, because staff.value!! throws on
                    // null. If no role matches, selectedRole becomes null.
                    val role = roles.find { it.roleId == staff.value!!.roleId }
                    selectedRole.value = role
                })
                .addTo(this)
    }

    fun reloadStaff() {
        // Without a selected staff member this returns quietly, with no request and no message.
        val id = staff.value?.id ?: return
        messageLiveData.value = "正在查询店员详情"
        staffApi.queryRetailStaff(id).ioToMainFlowable()
                .subscribe({ newStaff ->
                    staff.value = newStaff
                    val role = roles.find { it.roleId == newStaff?.roleId }
                    selectedRole.value = role
                }, {
                    postErrorMessage(it, "查询失败")
                })
                .addTo(this)
    }

    fun saveStaff(staff: Staff) {
        messageLiveData.value = "正在保存"
        staffApi.updateRetailStaff(staff).ioToMainFlowable()
                .subscribe({
                    // Success does not update staff here; screens listening for this event, such
                    // as the list, reload instead.
                    EventNotifier.post("biz_book_staff_change")
                }, {
                    postErrorMessage(it, "保存失败")
                })
                .addTo(this)
    }

    fun delete() {
        val staff = staff.value ?: return
        messageLiveData.value = "正在删除${staffTitle}"
        (
                if (BizBookHelper.isRetailBook()) {
                    staffApi.deleteRetailStaff(staff.id)
                } else {
                    staffApi.deleteStaff(getBookId(), staff.id)
                }
        ).ioToMainFlowable()
                .subscribe({
                    // Clearing staff afterwards lets observers see that the record is gone.
                    this.staff.value = null
                    EventNotifier.post("biz_book_staff_delete")
                }, {
                    postErrorMessage(it, "删除失败")
                })
                .addTo(this)
    }
}
