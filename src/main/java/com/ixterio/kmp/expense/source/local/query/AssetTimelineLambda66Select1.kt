/*
 * Renders one selected column as SQL text, as an (IColumn) -> CharSequence function, which is the
 * shape joinToString takes for its transform; each column kind gets its own form.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

public object AssetTimelineLambda66Select1 : ((IColumn) -> CharSequence) {
  public override fun invoke(it: IColumn): CharSequence {
    // This when has no else, so IColumn must be sealed with these four kinds. An alias over any
    // other kind of column throws. For example, alias total over a.amount gives "a.amount AS
    // total".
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
