package com.ixterio.kmp.expense.frameworks.source.interface_

import com.ixterio.kmp.expense.common.entity.frameworks.KTTradeType
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTSearchTagGroup
import com.ixterio.kmp.expense.common.entity.frameworks.trans.KTTransFilterBody
import com.ixterio.kmp.expense.common.entity.tag.KTImage
import com.ixterio.kmp.expense.common.entity.trans.KTTransaction
import kotlinx.serialization.json.JsonObject

interface ITransactionService : DataIService {
    suspend fun createTransaction(
        id: String?,
        tradeType: KTTradeType,
        amount: String,
        fromAmount: String,
        toAmount: String,
        remark: String,
        categoryId: String?,
        accountId: String?,
        fromAccountId: String?,
        toAccountId: String?,
        projectId: String?,
        memberId: String?,
        merchantId: String?,
        lenderId: String?,
        transGroupId: String?,
        debtTransIdList: List<String>?,
        images: List<KTImage>,
        transTime: Long,
        flagExtras: JsonObject?,
    )

    suspend fun editMultiTrans(
        ids: List<String>,
        tradeTypeStr: String,
        categoryId: String?,
        accountId: String?,
        fromAccountId: String?,
        toAccountId: String?,
        projectId: String?,
        merchantId: String?,
        memberId: String?,
    )

    suspend fun queryTransById(id: String): KTTransaction

    /** The transaction (null when gone) and the error its last synchronization left, if any. */
    suspend fun queryTransWithErrorMsgById(id: String): Pair<KTTransaction?, String?>

    suspend fun searchTag(filter: KTTransFilterBody): List<KTSearchTagGroup>

    suspend fun updateTransaction(
        id: String,
        tradeType: KTTradeType,
        amount: String,
        fromAmount: String,
        toAmount: String,
        remark: String,
        categoryId: String?,
        accountId: String?,
        fromAccountId: String?,
        toAccountId: String?,
        projectId: String?,
        memberId: String?,
        merchantId: String?,
        lenderId: String?,
        transGroupId: String?,
        debtTransIdList: List<String>?,
        images: List<KTImage>,
        transTime: Long,
    )

    suspend fun deleteTransaction(ids: List<String>)
}
