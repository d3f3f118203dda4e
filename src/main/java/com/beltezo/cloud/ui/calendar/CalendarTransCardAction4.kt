/*
 * Wraps a transaction-item callback and one item into a no-argument function that passes that item
 * to the callback.
 */
package com.beltezo.cloud.ui.calendar

import com.beltezo.cloud.ui.supertrans.model.SuperTransItem

private class CalendarTransCardAction4(
    private val onClick: (SuperTransItem) -> Unit,
    private val item: SuperTransItem
) : () -> Unit {
    private fun click() = onClick(item)

    override fun invoke(): Unit = click()
}
