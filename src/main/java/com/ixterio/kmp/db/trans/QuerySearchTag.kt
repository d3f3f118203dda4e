package com.ixterio.kmp.db.trans


public data class QuerySearchTag(
  public val type: String,
  public val id: String?,
  public val name: String?,
  public val icon: String?,
)
