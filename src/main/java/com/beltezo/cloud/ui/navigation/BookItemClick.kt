package com.beltezo.cloud.ui.navigation

import unnamed.BookItem

internal class BookItemClick(
    private val onClick: (BookItem) -> Unit,
    private val bookItem: BookItem,
) : (BookItem) -> Unit {
    /**
     * Ignores the passed item and always reports the captured bookItem.
     */
    override fun invoke(it: BookItem) = onClick(bookItem)
}
