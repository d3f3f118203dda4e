/*
 * Builds a fresh Column from its text on each call, and the caller gets it back as Any?.
 */
package com.ixterio.kmp.expense.source.local.query

import com.ixterio.kmp.common.sqlink.Column

internal class TempColumn9(val text: String) : () -> Any? {


    override fun invoke(): Any? = wrapColumn()

    private fun wrapColumn(): Column {
        return Column(text)
    }
}
