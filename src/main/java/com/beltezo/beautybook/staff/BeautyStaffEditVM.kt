/*
 * Holds the editing state for one beauty staff member and syncs it with the staff and role APIs.
 * loadFromStaff builds a provisional BeautyStaff from a Staff, publishes it, then fetches the full
 * record and the role list. queryStaff keeps a detached copy of the fetched record as the
 * baseline, while the setters mutate the object inside staffLiveData and reassign it so observers
 * update. saveStaff sends an update only when the current object's JSON differs from the
 * baseline's, and successful saves and deletes are broadcast as EventBus events.
 */
package com.beltezo.beautybook.staff

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizStaffApi
import com.beltezo.api.BizStaffRoleApi
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.BeautyStaff
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.rxcache.model.CacheMode
import unnamed.ErrorMessage
import unnamed.JsonUtils3
import unnamed.RxCacheManager
import unnamed.TypedBase
import unnamed.getBookId
import unnamed.EventBus

class BeautyStaffEditVM : BaseViewModel() {

    /**
     * 刚从后台取过来的数据，纯净的初始数据
     */
    private var originalStaff: BeautyStaff? = null

    /**
     * 当前正在编辑的员工信息
     */
    val staffLiveData: MutableLiveData<BeautyStaff> = MutableLiveData()

    /**
     * 员工角色（技术等级）列表 liveData
     */
    val roleListLiveData = MutableLiveData<List<StaffRole>>()

    /**
     * 保存结果 liveData, true表示保存成功
     */
    val saveSuccessLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private val staffRoleApi = BizStaffRoleApi.create()
    private val staffApi = BizStaffApi.create()

    init {
        vmLiveData(staffLiveData)
        vmLiveData(roleListLiveData)
        vmLiveData(saveSuccessLiveData)
    }

    /**
     * 从staff构建出beautyStaff
     */
    fun loadFromStaff(staff: Staff) {
        // Calls newInstance with no arguments, so this relies on the first declared constructor of
        // BeautyStaff taking none; otherwise it throws.
        val constructor = BeautyStaff::class.java.declaredConstructors[0]
        val beautyStaff = constructor.newInstance() as BeautyStaff

        // Only fields declared directly on Staff's class are copied, not fields of its
        // superclasses. Setting them on beautyStaff works only because BeautyStaff is an instance
        // of Staff's class.
        val fields = staff.javaClass.declaredFields
        for (field in fields) {
            field.isAccessible = true
            field.set(beautyStaff, field.get(staff))
            field.isAccessible = false
        }
        staffLiveData.value = beautyStaff

        // 查询一次
        queryStaff(staff.id)
        queryStaffRoles()
    }

    fun queryStaffRoles() {
        messageLiveData.value = "正在查询技术等级"
        // The cache key includes the book id, so each book keeps its own cached role list.
        RxCacheManager.api(staffRoleApi.queryRole(getBookId()))
            .cacheKey("${getBookId()}-staffRoleList")
            .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
            .cacheType(StaffRoleListType())
            .ioToMainFlowable()
            .subscribe({
                roleListLiveData.value = it
            }, {
                errorLiveData.value = ErrorMessage.parse(it) ?: "查询失败"
            })
            .addTo(this)
    }

    fun queryStaff(staffId: Long) {
        staffApi.queryBeautyStaff(getBookId(), staffId).ioToMainFlowable()
            .subscribe({
                // The JSON round trip gives a separate object, so later setter mutations of the
                // live value leave this baseline untouched for saveStaff's comparison.
                originalStaff = copyStaff(it)
                staffLiveData.value = it
            }, {
                errorLiveData.value = "查询手艺人信息失败"
            })
            .addTo(this)
    }

    fun saveStaff() {
        // originalStaff stays null until queryStaff succeeds. Until then the staff's other fields
        // are only defaults, so nothing is sent and the save is reported as failed.
        if (originalStaff == null) {
            // 尚未取得原始数据，不提交，提示未保存
            errorLiveData.value = "未取得手艺人信息，修改未保存"
            saveSuccessLiveData.value = false
            return
        }
        // 封装成json字符串进行比较
        if (JsonUtils3.toJson(originalStaff) == JsonUtils3.toJson(staffLiveData.value!!)) {
            saveSuccessLiveData.value = true
            return
        }

        messageLiveData.value = "正在保存手艺人信息"
        staffApi.updateStaff(getBookId(), staffLiveData.value!!).ioToMainFlowable()
            .subscribe({
                saveSuccessLiveData.value = true
                // Lets other screens react to the change.
                EventBus.post("biz_book_staff_change")
            }, {
                errorLiveData.value = ErrorMessage.parse(it) ?: "更新手艺人信息失败"
                saveSuccessLiveData.value = false
            })
            .addTo(this)

    }

    /**
     * 选中某一个手艺人技术等级后的操作
     */
    fun selectRole(roleId: Long) {
        // A null result covers both an unknown id and a role list that has not loaded yet.
        var selectRole = roleListLiveData.value?.firstOrNull {
            it.roleId == roleId
        }
        if (selectRole == null) {
            // 列表中没有该等级，需要从api重新获取一遍
            staffRoleApi.queryRole(getBookId())
                .ioToMainFlowable()
                .subscribe({ roleList ->
                    roleListLiveData.value = roleList
                    val item = roleList.firstOrNull {
                        it.roleId == roleId
                    }
                    if (item != null) {
                        staffLiveData.value!!.roleId = roleId
                        staffLiveData.value = staffLiveData.value
                    }
                }, {
                    errorLiveData.value = ErrorMessage.parse(it) ?: "查询失败"
                })
                .addTo(this)
        } else {
            staffLiveData.value!!.roleId = roleId
            // Reassigning the same instance makes LiveData dispatch again, since the mutation
            // alone does not notify observers.
            staffLiveData.value = staffLiveData.value
        }
    }

    fun deleteStaff() {
        messageLiveData.value = "正在删除手艺人"

        // Requires a loaded staff. After a successful delete staffLiveData holds null, so the
        // setters and saveStaff must not run afterwards.
        staffApi.deleteStaff(getBookId(), staffLiveData.value!!.id).ioToMainFlowable()
            .subscribe({
                // 将当前置空，再抛出一个事件消息
                staffLiveData.value = null
                EventBus.post("biz_book_staff_delete")
            }, {
                errorLiveData.value = ErrorMessage.parse(it) ?: ""
            })
            .addTo(this)
    }

    fun setLevel(level: Int) {
        // The level is stored as commissionRate.
        staffLiveData.value!!.commissionRate = level
        staffLiveData.value = staffLiveData.value
    }

    fun setServiceIds(serviceIds: String) {
        staffLiveData.value!!.serviceIds = serviceIds
        staffLiveData.value = staffLiveData.value
    }

    fun setWorkTime(begin: String, end: String) {
        staffLiveData.value!!.serveStartTime = begin
        staffLiveData.value!!.serveEndTime = end
        staffLiveData.value = staffLiveData.value
    }

    /**
     * 设置状态
     */
    fun setStatus(status: Int) {
        // The status value is stored in workingTime.
        staffLiveData.value!!.workingTime = status
        staffLiveData.value = staffLiveData.value
    }

    private fun copyStaff(oldStaff: BeautyStaff): BeautyStaff {
        return JsonUtils3.fromJson(BeautyStaff::class.java, JsonUtils3.toJson(oldStaff))
    }

    /**
     * Supplies the List<StaffRole> type to cacheType for the cached role list.
     */
    class StaffRoleListType : TypedBase<List<StaffRole>>()
}
