package com.ixterio.kmp.db.tag.account


public data class QueryAllIdWithRecentOrder(
  public val id: String,
  public val incomeRecentDisplayOrder: Long?,
  public val expenseRecentDisplayOrder: Long?,
)
