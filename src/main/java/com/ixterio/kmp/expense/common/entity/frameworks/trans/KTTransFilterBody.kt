package com.ixterio.kmp.expense.common.entity.frameworks.trans

import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import kotlinx.serialization.Serializable

/** Conditions a transaction search or statistic is limited to; a null field does not filter. */
@Serializable
data class KTTransFilterBody(
    val endTime: Long? = null,
    val beginTime: Long? = null,
    val tradeTypes: List<KTTradeType>? = null,
    val keyword: String? = null,
)
