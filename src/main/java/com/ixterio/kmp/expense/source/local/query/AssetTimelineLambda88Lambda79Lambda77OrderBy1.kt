/*
 * Formats one ORDER BY term by returning its own toString unchanged, with no further formatting.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.OrderExpression

public object AssetTimelineLambda88Lambda79Lambda77OrderBy1 : ((OrderExpression) -> CharSequence) {
  public override fun invoke(it: OrderExpression): CharSequence {
    return it.toString()
  }
}
