package com.beltezo.cloud.ui.supertrans.search

import com.beltezo.cloud.ui.supertrans.model.SuperTransGroupItem
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

/**
 * One page (tab) of the super-trans search results: its type, the statistics rows shown above it,
 * the rows found so far and the paging state.
 */
data class SuperTransSearchPageItem(
    val type: Type,
    val statisticsItems: List<Any> = emptyList(),
    val childItems: List<ChildItem> = emptyList(),
    val state: SuperTransGroupItem.DataState = SuperTransGroupItem.DataState.NONE
) {
    enum class Type(val title: String) {
        TRANS("流水")
    }

    sealed class ChildItem {
        abstract val id: String

        // Key of the row's swipe state.
        open val key: String get() = id

        data class Trans(override val id: String, val superTransItem: SuperTransItem) : ChildItem() {
            override val key: String get() = superTransItem.key()
        }

        data class Tag(override val id: String, val name: String = "") : ChildItem()
    }
}
