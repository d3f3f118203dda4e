package com.ixterio.kmp.db.tag.merchant


public data class QueryAllIdWithRecentOrder(
  public val id: String,
  public val recentDisplayOrder: Long?,
)
