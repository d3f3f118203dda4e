/*
 * Keeps the account books with sync conflicts as a StateFlow that the list screen observes.
 * loadConflicts replaces the whole list from a map of books to conflict JSON. updateBook later
 * replaces or removes a single book after its conflicts were handled.
 */
package com.beltezo.sync.conflict

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.model.AccountBookVo
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import unnamed.ConflictBookItem
import unnamed.ItemListUiState
import unnamed.JsonUtils3 as JsonParser2

class ConflictBookListVM : BaseViewModel() {

    private val mutableState = MutableStateFlow(ItemListUiState())
    val state: StateFlow<ItemListUiState> = mutableState

    fun loadConflicts(syncConflictBookMap: HashMap<AccountBookVo, String>) {
        val conflictBooks: List<ConflictBookItem> = if (syncConflictBookMap.isEmpty()) {
            emptyList()
        } else {
            // Entries are visited in HashMap iteration order, so list order is not tied to
            // insertion order; each value is turned into SyncConflictItem objects by
            // JsonParser2.fromJsonArray.
            val parsedBooks = ArrayList<ConflictBookItem>()
            // Books whose conflict JSON cannot be parsed are skipped
            syncConflictBookMap.map { (accountBook, conflictInfo) ->
                runCatching {
                    parsedBooks.add(
                        ConflictBookItem(
                            accountBook,
                            JsonParser2.fromJsonArray(conflictInfo, SyncConflictItem::class.java),
                        ),
                    )
                }
            }
            parsedBooks
        }
        mutableState.update {
            it.copy(itemList = conflictBooks)
        }
    }

    fun updateBook(item: ConflictBookItem) {
        mutableState.update {
            // Books are matched by equality of accountBook; a book that is not in the list leaves
            // the state unchanged.
            val index = it.itemList.indexOfFirst { it.accountBook == item.accountBook }
            if (index < 0) {
                it // NO-OP
            } else {
                val mutableList = it.itemList.toMutableList()
                // A book with no conflict items left is removed rather than kept as an empty
                // entry, which is what lets the activity finish when the last book goes.
                if (item.conflictItemList.isEmpty()) {
                    mutableList.removeAt(index)
                } else {
                    mutableList[index] = item
                }
                it.copy(itemList = mutableList)
            }
        }
    }
}
