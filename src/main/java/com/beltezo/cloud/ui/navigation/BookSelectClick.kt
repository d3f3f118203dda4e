package com.beltezo.cloud.ui.navigation

import unnamed.BookItem

internal class BookSelectClick(
    private val onBookSelect: (BookItem) -> Unit,
) : (BookItem) -> Unit {
    /**
     * Forwards the clicked item itself, unlike BookItemClick, which ignores it.
     */
    override fun invoke(it: BookItem) = onBookSelect(it)
}
