package com.ixterio.kmp.expense.frameworks.repo

/** A repository of one book's data; bookId is fixed when it is created. */
open class KTRepository(val bookId: String) {
    fun bookId(): String = bookId
}
