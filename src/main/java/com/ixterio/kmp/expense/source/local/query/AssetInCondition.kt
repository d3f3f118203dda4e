/*
 * Builds an IN condition that matches a lazily resolved column against the given strings, and
 * passes it to the builder as one fragment.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column
import com.ixterio.kmp.common.sqlink.SQLBuilder

internal class AssetInCondition(
    private val values: Collection<String>,
    private val columnLazy: Lazy<Column>,
) : (SQLBuilder) -> Unit {
    override fun invoke(sqlBuilder: SQLBuilder) {
        val faCodeColumn = columnLazy.value
        // Values are written as SQL string literals with embedded quotes doubled
        val structure = "$faCodeColumn IN ${values.joinToString(", ", "(", ")") { "'${it.replace("'", "''")}'" }}"
        // For values x and o'k this emits column IN ('x', 'o''k'); an empty collection emits
        // column IN ().
        sqlBuilder(structure)
    }
}
