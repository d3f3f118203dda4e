/*
 * Hands a Trans child item's transaction to onSelect and then sets the shared search text to null.
 * A non-Trans item fails the cast before either step runs.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

class SelectTransAndClear(
    private val onSelect: (item: SuperTransItem) -> Unit,
    private val item: SuperTransSearchPageItem.ChildItem,
    private val searchText: MutableState<String?>
) {
    fun selectTransAndClear() {
        onSelect((item as SuperTransSearchPageItem.ChildItem.Trans).superTransItem)
        searchText.value = null
    }
}
