/*
 * Turns optional Boolean permission flags into a string map and submits it through the map-based
 * BizStaffApi.updateConfig, so only the flags the caller supplies reach the server.
 */
@file:JvmName("BizStaffApiKt")

package com.beltezo.api

import okhttp3.ResponseBody
import io.reactivex.Observable

/**
 * 更新店员权限配置，只提交非空的项
 *
 * @param staffId staffId
 */
fun BizStaffApi.updateConfig(
    staffId: Long,
    canModifyCoupon: Boolean? = null,
    showAccountList: Boolean? = null,
    canBookkeeping: Boolean? = null,
    canModifyMember: Boolean? = null,
    canManageShop: Boolean? = null,
    canModifyService: Boolean? = null
): Observable<ResponseBody?> {
    // Holds only the keys written by putFlag, so if every flag is null the request body is an
    // empty map.
    val configs = mutableMapOf<String, String>()

    canModifyCoupon.putFlag(configs, "coupon_batch_flag")
    //账户权限设置
    showAccountList.putFlag(configs, "account_list")
    //记账流水权限设置
    canBookkeeping.putFlag(configs, "bookkeeping_all")
    canModifyMember.putFlag(configs, "vip_tag_and_member")
    canManageShop.putFlag(configs, "shop_management_flag")
    //商品权限设置、服务权限设置
    canModifyService.putFlag(configs, "product_item_flag")

    // The (Long, Map) arguments match the interface member, not this extension. For example,
    // canBookkeeping = true and canManageShop = false send {"bookkeeping_all":"1",
    // "shop_management_flag":"0"}.
    return updateConfig(staffId, configs)
}

private fun Boolean?.putFlag(configs: MutableMap<String, String>, key: String) {
    configs[key] = when (this) {
        // Returns from putFlag before the assignment, so a null flag leaves its key absent rather
        // than writing a value.
        null -> return
        true -> "1"
        false -> "0"
    }
}
