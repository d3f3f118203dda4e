package com.ixterio.kmp.db.tag.category


public data class QueryAllIdWithRecentOrder(
  public val id: String,
  public val recentDisplayOrder: Long?,
)
