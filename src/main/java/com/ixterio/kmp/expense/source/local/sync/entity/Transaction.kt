package com.ixterio.kmp.expense.source.local.sync.entity

import com.ixterio.kmp.expense.source.local.entity.DBImage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Stand-in: one transaction of the sync pull (cab-query-ws/sync/pull/transaction), with the
 * fields the local DBTransaction row is built from (see toDbTransaction). state 1 = the
 * transaction stands (insert or update); any other state = deleted on the server. Field names
 * follow PagingResponse's (camelCase).
 */
@Serializable
data class Transaction(
    val id: String = "",
    val state: Int = 1,
    val remark: String = "",
    val tradeType: String = "",
    val toAmount: Double = 0.0,
    val fromAmount: Double = 0.0,
    val toExchangeAmount: Double = 0.0,
    val fromExchangeAmount: Double = 0.0,
    val toAccountId: String? = null,
    val fromAccountId: String? = null,
    val categoryId: String? = null,
    val projectId: String? = null,
    val memberId: String? = null,
    val merchantId: String? = null,
    val lenderId: String? = null,
    val transTime: Long = 0L,
    val images: List<DBImage>? = null,
    val creatorId: String? = null,
    val modifierId: String? = null,
    val transGroupId: String? = null,
    val debtTransIdList: List<String>? = null,
    val createdTime: Long? = null,
    val updatedTime: Long? = null,
    val sealingAccount: JsonObject? = null,
    val transBalance: JsonObject? = null,
    val flagExtras: JsonObject? = null,
) : SyncEntity
