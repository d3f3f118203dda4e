package com.beltezo.cloud.ui.navigation

import unnamed.BookItem

private class ItemsIndexedKeyLambda(
    private val key: (Int, BookItem) -> Any,
    private val items: List<BookItem>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when index is outside items.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
