/*
 * Delivers the Trans child item's transaction to onSelect and afterwards clears the search text by
 * setting it to null. A cast failure on another subtype stops it before either step.
 */
package com.beltezo.cloud.ui.supertrans.search

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

class SelectTransAndClear3(
    private val onSelect: (item: SuperTransItem) -> Unit,
    private val item: SuperTransSearchPageItem.ChildItem,
    private val searchText: MutableState<String?>
) {
    fun selectTransAndClear() {
        onSelect((item as SuperTransSearchPageItem.ChildItem.Trans).superTransItem)
        searchText.value = null
    }
}
