/*
 * Tags roles with a lowercase string value and a display title.
 */
package com.beltezo.cloud.ui.invite.model

enum class RoleTagType(val value: String, val title: String) {
    OWNER("owner", "主人"),
    ADMIN("admin","管理员"),
    OTHER("other","其他")
}
