/*
 * Wraps onBookSelect in a BookSelectClick that is remembered and rebuilt only when onBookSelect
 * changes, then renders BookListContent with it.
 */
package com.beltezo.cloud.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import unnamed.InfoItem

@Composable
private fun BookListContentWithSelect(vm: SelectBookIdVM, onBookSelect: (InfoItem) -> Unit) {
    val onBookSelectStable = remember(onBookSelect) { BookSelectClick(onBookSelect) }
    BookListContent(vm, onBookSelectStable)
}
