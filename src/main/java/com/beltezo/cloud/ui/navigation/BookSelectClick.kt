/*
 * Forwards each received item unchanged to the wrapped selection callback.
 */
package com.beltezo.cloud.ui.navigation

import unnamed.InfoItem

internal class BookSelectClick(
    private val onBookSelect: (InfoItem) -> Unit,
) : (InfoItem) -> Unit {
    override fun invoke(it: InfoItem) = onBookSelect(it)
}
