/*
 * Returns each fragment unchanged; IDENTITY is one shared reusable instance.
 */
package com.ixterio.kmp.expense.source.local.query

class RecordCountUnionJoiner : (String) -> CharSequence {
    override fun invoke(it: String): CharSequence = it

    companion object {
        val IDENTITY = RecordCountUnionJoiner()
    }
}
