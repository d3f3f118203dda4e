/*
 * Numbers each role class from 0 to 6 in declaration order and gives it a display title.
 */
package com.beltezo.cloud.ui.invite.model

enum class RoleClassType(val value: Int, val title: String) {
    WHOLE_RESOURCE(0, "全局资源设置器"),
    MASTER(1, "账本主人"),
    MANAGER(2, "管理员"),
    MEMBER(3, "成员"),
    TEMPLATE(4, "模板角色"),
    CUSTOM(5, "自定义角色"),
    PREMIUM_FEATURE(6, "增值功能角色")
}
