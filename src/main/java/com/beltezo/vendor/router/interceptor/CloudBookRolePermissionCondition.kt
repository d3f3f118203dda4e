/*
 * Returns 10004 only for a current cloud book whose user is neither owner nor admin; with no
 * current book it returns 0.
 */
package com.beltezo.vendor.router.interceptor

import unnamed.AccountBookManager

class CloudBookRolePermissionCondition : Condition {
    override fun request(data: RouterData?): Int {
        var check = false
        val vo = AccountBookManager.getInstance().getCurrentBook()
        if (vo != null) {
            check = vo.isCloudBook && vo.isOwner.not() && vo.isAdmin.not()
        }
        return if (check) 10004 else 0
    }
}
