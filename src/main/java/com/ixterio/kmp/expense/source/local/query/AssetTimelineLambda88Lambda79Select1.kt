/*
 * Converts a selected column to SQL text, with one form for each column kind and " AS alias"
 * appended for aliased entries.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

public object AssetTimelineLambda88Lambda79Select1 : ((IColumn) -> CharSequence) {
  public override fun invoke(it: IColumn): CharSequence {
    // The when must stay exhaustive over IColumn. For example, TableAliasColumn t.amount gives
    // "t.amount", and wrapped in alias "sum" it gives "t.amount AS sum". Any other wrapped kind
    // throws UnsupportedOperationException.
    return when (it) {
      is Column -> it.name
      is ColumnAlias -> when (val target = it.column) {
        is Column -> target.name + " AS " + it.alias
        is TableAliasColumn -> target.tableAlias + "." + target.columnName + " AS " + it.alias
        else -> throw UnsupportedOperationException()
      }
      is ExpressionColumnAlias -> it.expression.toString() + " AS " + it.alias
      is TableAliasColumn -> it.tableAlias + "." + it.columnName
    }
  }
}
