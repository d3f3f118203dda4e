package com.beltezo.cloud.ui.supertrans.widget

import kotlinx.coroutines.flow.FlowCollector
import unnamed.TransItem

/**
 * Calls [onClick] with the item's id whenever `true` is emitted.
 */
class SwipableTransItemCardCollector<T>(
    private val onClick: (transId: String) -> Unit,
    private val transItem: TransItem
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // false emissions are ignored; every true calls onClick, repeated values included.
        if (value) {
            onClick(transItem.id)
        }
    }
}
