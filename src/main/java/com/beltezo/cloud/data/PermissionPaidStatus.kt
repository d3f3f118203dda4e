/*
 * Paid states of a permission order, keyed by integer value.
 */
package com.beltezo.cloud.data

@Suppress("unused")
enum class PermissionPaidStatus(val value: Int?) {

    NORMAL(0), // 正常的订单
    HAS_PAID(1), // 已购买的订单
    NO_PAID(2);// 未购买的订单

    companion object {
        /**
         * Null or any unlisted value, such as 7, falls back to NORMAL, so the result is never
         * null.
         */
        fun fromValue(value: Int?): PermissionPaidStatus {
            return when (value) {
                NORMAL.value -> NORMAL
                HAS_PAID.value -> HAS_PAID
                NO_PAID.value -> NO_PAID
                else -> NORMAL
            }
        }
    }

}
