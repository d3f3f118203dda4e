package com.ixterio.kmp.expense.common.entity.frameworks.trans

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.common.utils.BigDecimalSerializer
import kotlinx.serialization.Serializable

/** One measure of a statistic group (label e.g. "EXPENSE"); valueMask hides the value. */
@Serializable
data class KTMeasureData(
    val key: String = "",
    val label: String = "",
    @Serializable(with = BigDecimalSerializer::class)
    val value: BigDecimal = BigDecimal.ZERO,
    val valueMask: Boolean = false,
)
