/*
 * Content-type lookup for a list index: reads items[index], then always returns null.
 */
package com.beltezo.cloud.compose.widget

import com.beltezo.cloud.api.YunRoleApi

class RoleSelectItemContentType(private val items: List<YunRoleApi.RoleInfo>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
