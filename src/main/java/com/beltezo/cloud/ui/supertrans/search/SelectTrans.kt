/*
 * Passes the transaction held by a Trans child item to onSelect. Any other ChildItem subtype makes
 * the cast throw ClassCastException.
 */
package com.beltezo.cloud.ui.supertrans.search

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

class SelectTrans(
    private val onSelect: (item: SuperTransItem) -> Unit,
    private val item: SuperTransSearchPageItem.ChildItem
) {
    fun selectTrans() {
        onSelect((item as SuperTransSearchPageItem.ChildItem.Trans).superTransItem)
    }
}
