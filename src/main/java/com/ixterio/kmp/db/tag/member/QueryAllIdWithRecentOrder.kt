package com.ixterio.kmp.db.tag.member


public data class QueryAllIdWithRecentOrder(
  public val id: String,
  public val recentDisplayOrder: Long?,
)
