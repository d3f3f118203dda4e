/*
 * Loads and saves one staff member's permission switches. loadRoleConfig records the staff id,
 * queries the beauty or checkout config depending on the current book type, and publishes the
 * result to config. saveRolePermissions first makes the bookkeeping and account-list switches
 * agree, sends all switches with that stored id, and reloads on success. loadRoleConfig must
 * therefore run first, since staffId stays -1 until then.
 */
package com.beltezo.bizbook.staff

import com.beltezo.api.BizStaffApi
import com.beltezo.api.updateConfig
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.bean.RoleConfig
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.BizBookHelper

import unnamed.ErrorMessage

class StaffConfigVM : BaseViewModel() {

    /**
     * Holds the last config loaded from the server; observers redraw their switches from it.
     */
    val config = vmLiveData<RoleConfig>()

    private val api: BizStaffApi = BizStaffApi.create()
    private var staffId = -1L

    fun saveRolePermissions(
        canModifyCoupon: Boolean? = null, // 修改优惠券
        showAccountList: Boolean? = null, // 显示账本列表
        canBookkeeping: Boolean? = null, // 记账权限
        canModifyMember: Boolean? = null, // 编辑会员
        canManageShop: Boolean? = null, // 门店管理
        canModifyService: Boolean? = null // 修改项目
    ) {
        messageLiveData.value = "正在设置权限"
        // 开启记账时同时显示账本列表
        val accountListVisible = if (canBookkeeping == true && canBookkeeping != showAccountList) {
            true
        } else {
            showAccountList
        }
        // 不显示账本列表时同时关闭记账
        val bookkeepingAllowed = if (accountListVisible == false && accountListVisible != canBookkeeping) {
            false
        } else {
            canBookkeeping
        }
        api.updateConfig(
            staffId, canModifyCoupon, accountListVisible,
            bookkeepingAllowed, canModifyMember, canManageShop, canModifyService
        )
            .ioToMainFlowable()
            .subscribe({
                // Reloading makes config reflect what the server stored, not what was sent.
                loadRoleConfig(staffId)
            }, {
                errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "设置失败"
                // LiveData sends an assigned value to observers even when it is unchanged, so
                // switches the user flipped go back to the last loaded state.
                config.value = config.value
            })
            .addTo(this)
    }

    fun loadRoleConfig(staffId: Long) {
        this.staffId = staffId
        messageLiveData.value = "正在查询权限"
        (if (BizBookHelper.isBeautyBook()) {
            api.queryBeautyConfig(staffId)
        } else {
            api.queryCheckoutConfig(staffId)
        }).ioToMainFlowable()
            .subscribe({
                config.value = it
            }, {
                errorLiveData.value = ErrorMessage.fromThrowable(it) ?: "查询权限失败"
            }).addTo(this)
    }
}
