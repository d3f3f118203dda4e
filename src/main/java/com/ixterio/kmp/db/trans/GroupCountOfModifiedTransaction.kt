package com.ixterio.kmp.db.trans

import com.ixterio.kmp.expense.source.local.entity.DBTransModifiedType

/** One row of TransactionQueries.groupCountOfModifiedTransaction: a modification type and its count. */
public data class GroupCountOfModifiedTransaction(
  public val type: DBTransModifiedType,
  public val count: Long,
)
