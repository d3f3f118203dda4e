package com.ixterio.kmp.db.kv

/** One row of KeyValueQueries.getValue: the stored text, null when the value was stored as null. */
public data class Get(
  public val `value`: String?,
)
