/*
 * Fills a lazy list with one BookInfoItem row per imported book, flagging the row whose id equals
 * selectBookId; a tap stores that book's id in selectBookId and then passes it to onCheck.
 */
package com.beltezo.cloud.ui.dataimport.quick

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import unnamed.ImportBookItem

private class BookListContent(
  private val bookList: State<List<ImportBookItem>?>,
  private val selectBookId: MutableState<String>,
  private val onCheck: (String) -> Unit,
) : (LazyListScope) -> Unit {

  override fun invoke(lazyColumn: LazyListScope) {
    // A null list renders no rows.
    val list = bookList.value ?: emptyList()
    lazyColumn.items(list.size) { index ->
      val book = list[index]

      BookInfoItem(
        book,
        selectBookId.value == book.id,
        {
          selectBookId.value = book.id
          onCheck(book.id)
        }
      )
    }
  }
}
