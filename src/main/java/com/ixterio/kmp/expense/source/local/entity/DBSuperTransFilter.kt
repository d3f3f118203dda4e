package com.ixterio.kmp.expense.source.local.entity

import com.ionspin.kotlin.bignum.decimal.BigDecimal

/**
 * Conditions of a transaction search over the local store. Null or empty fields do not filter;
 * dates are epoch ms (inclusive), amounts in yuan, "0" in an id list stands for "none".
 */
data class DBSuperTransFilter(
    val startDate: Long? = null,
    val endDate: Long? = null,
    val minRate: BigDecimal? = null,
    val maxRate: BigDecimal? = null,
    val tradeTypes: List<String>? = null,
    val excludedTradeTypes: List<String>? = null,
    val transactionIds: List<String>? = null,
    val categoryIds: List<String>? = null,
    val accountIds: List<String>? = null,
    val projectIds: List<String>? = null,
    val merchantIds: List<String>? = null,
    val memberIds: List<String>? = null,
    val firstCategoryIds: List<String>? = null,
    val firstProjectIds: List<String>? = null,
    val creatorIds: List<String>? = null,
    val categoryNotNull: Boolean = false,
    val projectNotNull: Boolean = false,
    val merchantNotNull: Boolean = false,
    val memberNotNull: Boolean = false,
    val title: String? = null,
    val keyword: String? = null,
)
