/*
 * Stores an expression string; invoke returns the result of toColumnName, a new Column built from
 * that string, as Any?.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column

public class AssetTimelineTempColumn9(
  public val expression: String
) : (() -> Any?) {
  public fun toColumnName(): Column {
    return Column(expression)
  }

  public override fun invoke(): Any? {
    return toColumnName()
  }
}
