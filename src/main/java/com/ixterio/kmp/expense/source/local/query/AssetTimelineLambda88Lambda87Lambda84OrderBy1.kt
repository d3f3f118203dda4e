/*
 * Produces the SQL text of one ORDER BY term, which is simply the term's own toString.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.OrderExpression

public object AssetTimelineLambda88Lambda87Lambda84OrderBy1 : ((OrderExpression) -> CharSequence) {
  public override fun invoke(it: OrderExpression): CharSequence {
    return it.toString()
  }
}
