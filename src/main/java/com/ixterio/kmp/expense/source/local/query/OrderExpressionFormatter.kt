/*
 * Formats each OrderExpression for joinToString by returning its toString() as is, adding no text.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.OrderExpression

object OrderExpressionFormatter : (OrderExpression) -> CharSequence {
    override fun invoke(expression: OrderExpression): CharSequence {
        return expression.toString()
    }
}
