/*
 * Turns one select-list entry into SQL text: a bare name, a table-qualified name, or either of
 * those or an expression followed by " AS alias".
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.ColumnAlias
import com.ixterio.kmp.common.sqlink.ExpressionColumnAlias
import com.ixterio.kmp.common.sqlink.IColumn
import com.ixterio.kmp.common.sqlink.TableAliasColumn

public object AssetTimelineLambda88Lambda79Lambda77Lambda76Select1 : ((IColumn) -> CharSequence) {
  public override fun invoke(it: IColumn): CharSequence {
    // This when covers all four IColumn subtypes with no else branch. The inner when throws
    // UnsupportedOperationException when an alias wraps a column that is neither plain nor
    // table-qualified. For example, Column "amount" with alias "total" gives "amount AS total".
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
