package com.ixterio.kmp.db.tag.project


public data class QueryAllIdWithRecentOrder(
  public val id: String,
  public val recentDisplayOrder: Long?,
)
