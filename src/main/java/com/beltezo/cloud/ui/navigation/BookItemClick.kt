/*
 * Callback wrapper that ignores its argument and forwards the stored item instead.
 */
package com.beltezo.cloud.ui.navigation

import unnamed.InfoItem

internal class BookItemClick(
    private val onClick: (InfoItem) -> Unit,
    private val bookItem: InfoItem,
) : (InfoItem) -> Unit {
    override fun invoke(it: InfoItem) = onClick(bookItem)
}
