/*
 * Maps each order category to a stored key and a display label; findValueByKey turns a key back
 * into its label.
 */
package com.beltezo.cloud.ui.bananabill.data

enum class BananaOrderCategory(val key: String, val value: String) {
    Recharge(key = "recharge", "充值"),
    Consume(key = "consume", "消费"),
    Present(key = "present", "赠送"),
    Transfer(key = "transfer", "转账"),
    ManualReconciliation(key = "manual_reconciliation", "人工调账");

    companion object {
        /**
         * Matching is exact and case-sensitive; an unknown key returns an empty label instead of
         * failing.
         */
        fun findValueByKey(key: String): String {
            return when (key) {
                Recharge.key -> Recharge.value
                Consume.key -> Consume.value
                Present.key -> Present.value
                Transfer.key -> Transfer.value
                ManualReconciliation.key -> ManualReconciliation.value
                else -> ""
            }
        }
    }
}
