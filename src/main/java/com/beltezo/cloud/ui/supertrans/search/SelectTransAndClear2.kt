/*
 * Selects the transaction of a Trans child item through onSelect, then resets the search text
 * state to null. Any other ChildItem subtype throws at the cast, leaving the text unchanged.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

class SelectTransAndClear2(
    private val onSelect: (item: SuperTransItem) -> Unit,
    private val item: SuperTransSearchPageItem.ChildItem,
    private val searchText: MutableState<String?>
) {
    fun selectTransAndClear() {
        onSelect((item as SuperTransSearchPageItem.ChildItem.Trans).superTransItem)
        searchText.value = null
    }
}
