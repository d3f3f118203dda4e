package com.ixterio.kmp.db.trans

import com.ionspin.kotlin.bignum.decimal.BigDecimal
import com.ixterio.kmp.expense.source.local.entity.DBImage
import com.ixterio.kmp.expense.source.local.entity.DBTradeType
import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType
import com.ixterio.kmp.expense.source.local.entity.DBTransactionExtra

public data class QueryAllModified(
  public val bookId: String,
  public val transactionId: String,
  public val remark: String,
  public val tradeType: DBTradeType,
  public val toAmount: BigDecimal,
  public val fromAmount: BigDecimal,
  public val toExchangeAmount: BigDecimal,
  public val fromExchangeAmount: BigDecimal,
  public val toAccountId: String?,
  public val fromAccountId: String?,
  public val categoryId: String?,
  public val projectId: String?,
  public val memberId: String?,
  public val merchantId: String?,
  public val lenderId: String?,
  public val transTime: Long,
  public val transPics: List<DBImage>?,
  public val creatorId: String?,
  public val modifierId: String?,
  public val type: DBTransModifiedType,
  public val modifiedTime: Long?,
  public val errorMsg: String?,
  public val extra: DBTransactionExtra?,
  public val syncTime: Long,
)
