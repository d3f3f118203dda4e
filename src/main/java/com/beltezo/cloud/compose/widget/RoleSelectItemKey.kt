/*
 * Turns an (index, role) key function into an index-only lookup by fetching items[index] first.
 */
package com.beltezo.cloud.compose.widget

import com.beltezo.cloud.api.YunRoleApi

class RoleSelectItemKey(private val key: (Int, YunRoleApi.RoleInfo) -> Any, private val items: List<YunRoleApi.RoleInfo>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
