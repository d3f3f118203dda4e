/*
 * Access states of a permission, keyed by integer value.
 */
package com.beltezo.cloud.data

@Suppress("unused")
enum class PermissionStatus(val value: Int) {

    OFFLINE(0),
    ENABLE(1), // 有权限
    UNAUTHORIZED(2), // 未授权
    NEED_UPGRADE(3), // 需要升级
    NEED_PAID(4), // 需要购买
    NO_ACCESS(5); // 无访问权限

    companion object {
        /**
         * Only the listed codes map to their own constants; 1, null and anything else, such as -1
         * (Permission's default status), yield ENABLE.
         */
        fun fromValue(value: Int?): PermissionStatus {
            return when (value) {
                OFFLINE.value -> OFFLINE
                UNAUTHORIZED.value -> UNAUTHORIZED
                NEED_UPGRADE.value -> NEED_UPGRADE
                NEED_PAID.value -> NEED_PAID
                NO_ACCESS.value -> NO_ACCESS
                else -> ENABLE
            }
        }
    }

}
