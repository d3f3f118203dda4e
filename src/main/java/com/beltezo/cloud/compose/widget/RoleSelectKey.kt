/*
 * Key is the index and roleId joined by a hyphen: (2, roleId "a") gives "2-a".
 */
package com.beltezo.cloud.compose.widget

import com.beltezo.cloud.api.YunRoleApi

object RoleSelectKey: (Int, YunRoleApi.RoleInfo) -> Any {
    override fun invoke(p1: Int, p2: YunRoleApi.RoleInfo): Any {
        return "$p1-${p2.roleId}"
    }
}
