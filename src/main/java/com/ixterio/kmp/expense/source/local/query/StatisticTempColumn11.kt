package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column

/**
 * Lazily creates a temporary column of the statistics query.
 */
internal class StatisticTempColumn11(
    private val rawName: String,
) : Function0<Any?> {
    internal fun columnName(): Column =
        Column(rawName)

    /**
     * Declared Any to fit Function0<Any?>; each call wraps rawName anew.
     */
    override fun invoke(): Any =
        columnName()
}
