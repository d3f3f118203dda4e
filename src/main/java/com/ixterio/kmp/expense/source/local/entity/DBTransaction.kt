/*
 * Builds and compares rows of the imported DBTransaction type. buildDBTransaction fills a new row
 * for the current book and packs the group, debt, created and updated times, sealing, balance and
 * flag fields into a DBTransactionExtra. isSameAsQuery checks whether such a row matches a
 * QueryAllModified result on its content fields. The opt-in is needed because the default times
 * are read from kotlin.time.Clock.
 */
@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.ixterio.kmp.expense.source.local.entity

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.config.business.currentBookId
import com.ixterio.kmp.db.trans.QueryAllModified
import kotlin.time.Clock
import kotlinx.serialization.json.JsonObject
import migrations.DBTransaction

/**
 * Each time default reads the clock on its own at call time, so when both are omitted transTime
 * and modifiedTime can differ by a millisecond. The two bare nulls and the trailing -1L fill
 * constructor parameters by position, so reordering DBTransaction's parameters would silently
 * shift these values. Every amount defaults to zero rather than null.
 */
suspend fun buildDBTransaction(
    id: String,
    remark: String = "",
    tradeType: DBTradeType,
    toAmount: BigDecimal = BigDecimal.ZERO,
    fromAmount: BigDecimal = BigDecimal.ZERO,
    toExchangeAmount: BigDecimal = BigDecimal.ZERO,
    fromExchangeAmount: BigDecimal = BigDecimal.ZERO,
    toAccountId: String? = null,
    fromAccountId: String? = null,
    categoryId: String? = null,
    projectId: String? = null,
    memberId: String? = null,
    merchantId: String? = null,
    lenderId: String? = null,
    transTime: Long = Clock.System.now().toEpochMilliseconds(),
    transPics: List<DBImage>? = null,
    modifiedType: DBTransModifiedType? = null,
    modifiedTime: Long = Clock.System.now().toEpochMilliseconds(),
    errorMsg: String? = null,
    transGroupId: String? = null,
    debtTransIdList: List<String>? = null,
    createdTime: Long? = null,
    updatedTime: Long? = null,
    sealingAccount: DBSealingAccount? = null,
    transBalance: DBTransBalance? = null,
    flagExtras: JsonObject? = null,
): DBTransaction = DBTransaction(
    bookId = currentBookId(),
    id = id,
    remark = remark,
    tradeType = tradeType,
    toAmount = toAmount,
    fromAmount = fromAmount,
    toExchangeAmount = toExchangeAmount,
    fromExchangeAmount = fromExchangeAmount,
    toAccountId = toAccountId,
    fromAccountId = fromAccountId,
    categoryId = categoryId,
    projectId = projectId,
    memberId = memberId,
    merchantId = merchantId,
    lenderId = lenderId,
    transTime = transTime,
    transPics = transPics,
    null,
    null,
    modifiedType = modifiedType,
    modifiedTime = modifiedTime,
    errorMsg = errorMsg,
    extra = DBTransactionExtra(
        transGroupId = transGroupId,
        debtTransIdList = debtTransIdList,
        createdTime = createdTime,
        updatedTime = updatedTime,
        sealingAccount = sealingAccount,
        transBalance = transBalance,
        flagExtras = flagExtras
    ),
    -1L,
)

/**
 * Compares content fields only. bookId, id, exchange amounts, modification state, error and
 * the extra fields other than createdTime and updatedTime are ignored. Pictures match by their url
 * lists in order, so a null list differs from an empty one.
 */
fun DBTransaction.isSameAsQuery(other: QueryAllModified): Boolean {
    // Only picture urls are compared, so an image whose thumbImageUrl, id or fileNo changed still
    // counts as the same. When both sides have a null extra, the createdTime and updatedTime
    // checks pass, because null equals null.
    return remark == other.remark &&
            tradeType == other.tradeType && toAmount == other.toAmount &&
            fromAmount == other.fromAmount &&
            toAccountId == other.toAccountId &&
            fromAccountId == other.fromAccountId &&
            categoryId == other.categoryId &&
            projectId == other.projectId &&
            memberId == other.memberId &&
            merchantId == other.merchantId &&
            lenderId == other.lenderId && transTime == other.transTime &&
            transPics?.map { it.url } == other.transPics?.map { it.url } &&
            extra?.createdTime == other.extra?.createdTime &&
            extra?.updatedTime == other.extra?.updatedTime
}
