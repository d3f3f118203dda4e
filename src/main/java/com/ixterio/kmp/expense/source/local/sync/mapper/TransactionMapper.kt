@file:OptIn(kotlin.time.ExperimentalTime::class)

package com.ixterio.kmp.expense.source.local.sync.mapper

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.buildDBTransaction
import com.ixterio.kmp.expense.source.local.sync.entity.Transaction
import kotlin.time.Clock
import migrations.DBTransaction

/**
 * The local row of a pulled transaction, in the current book: no pending modification, and the
 * time it was synced (a row that came from the server has a syncTime >= 0). An unknown trade
 * type code is stored as an expense.
 */
suspend fun Transaction.toDbTransaction(): DBTransaction = buildDBTransaction(
    id = id,
    remark = remark,
    tradeType = DBTradeType.entries.firstOrNull { it.code == tradeType } ?: DBTradeType.EXPENSE,
    toAmount = toAmount.toDecimal(),
    fromAmount = fromAmount.toDecimal(),
    toExchangeAmount = toExchangeAmount.toDecimal(),
    fromExchangeAmount = fromExchangeAmount.toDecimal(),
    toAccountId = toAccountId,
    fromAccountId = fromAccountId,
    categoryId = categoryId,
    projectId = projectId,
    memberId = memberId,
    merchantId = merchantId,
    lenderId = lenderId,
    transTime = transTime,
    transPics = images,
    transGroupId = transGroupId,
    debtTransIdList = debtTransIdList,
    createdTime = createdTime,
    updatedTime = updatedTime,
    sealingAccount = sealingAccount,
    transBalance = transBalance,
    flagExtras = flagExtras,
).copy(creatorId = creatorId, modifierId = modifierId, modifiedTime = null, syncTime = Clock.System.now().toEpochMilliseconds())

private fun Double.toDecimal(): BigDecimal = BigDecimal.parseString(toString())
