package com.ixterio.kmp.expense.source.local.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** 封账账户信息，按服务端给出的 JSON 原样保存。 */
typealias DBSealingAccount = JsonObject

/** 流水的余额信息，按服务端给出的 JSON 原样保存。 */
typealias DBTransBalance = JsonObject

/** 流水的附加字段，以 JSON 存入 DBTransaction.extra。 */
@Serializable
data class DBTransactionExtra(
    val transGroupId: String? = null,
    val debtTransIdList: List<String>? = null,
    val createdTime: Long? = null,
    val updatedTime: Long? = null,
    val sealingAccount: DBSealingAccount? = null,
    val transBalance: DBTransBalance? = null,
    val flagExtras: JsonObject? = null,
)
