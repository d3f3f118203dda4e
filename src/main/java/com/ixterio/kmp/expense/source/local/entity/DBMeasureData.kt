package com.ixterio.kmp.expense.source.local.entity

import com.ionspin.kotlin.bignum.decimal.BigDecimal

/**
 * @property [key] 字段key
 * @property [label] 标签名
 * @property [value] 值
 * @property [valueMask] value是否是真正的值, 如果是掩码则为TRUE
 */
data class DBMeasureData(
    val key: String,
    val label: String,
    val value : BigDecimal = BigDecimal.ZERO,
    val valueMask: Boolean = false
)
