package com.ixterio.kmp.expense.common.entity.trans

import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTTransModifiedType
import com.ixterio.kmp.expense.common.entity.tag.KTImage
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * One transaction of a book, with the fields it is created and updated with; modifiedType is set
 * while a local change waits to be synchronized.
 */
@Serializable
data class KTTransaction(
    val id: String = "",
    val tradeType: KTTradeType = KTTradeType.EXPENSE,
    val amount: String = "0.00",
    val fromAmount: String = "0.00",
    val toAmount: String = "0.00",
    val remark: String = "",
    val categoryId: String? = null,
    val accountId: String? = null,
    val fromAccountId: String? = null,
    val toAccountId: String? = null,
    val projectId: String? = null,
    val memberId: String? = null,
    val merchantId: String? = null,
    val lenderId: String? = null,
    val transGroupId: String? = null,
    val debtTransIdList: List<String>? = null,
    val images: List<KTImage> = emptyList(),
    val transTime: Long = 0L,
    val flagExtras: JsonObject? = null,
    val modifiedType: KTTransModifiedType? = null,
)
