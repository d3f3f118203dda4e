package com.beltezo.cloud.ui.cachedtrans

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

/**
 * One row of the failed-sync transaction list: the transaction's type, its super-trans row and
 * the message telling why it did not sync. Rows are keyed by the super-trans row's id.
 */
data class CacheTransItem(
    val type: String,
    val superTransItem: SuperTransItem,
    val errorMsg: String?
) {
    val id: String get() = superTransItem.id
}
