package com.beltezo.cloud.ui.navigation

import unnamed.BookItem

/**
 * Click handler that ignores its item; one shared instance serves every use.
 */
private object EmptyBookClick : (BookItem) -> Unit {
    override fun invoke(it: BookItem) {}
}
