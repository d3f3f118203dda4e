/*
 * Adapts a two-argument item callback to a one-argument one by always passing null as the second
 * argument.
 */
package com.beltezo.cloud.ui.bookcustom

internal class BookCustomItemClick(
    private val onClick: ((BookCustomItem, String?) -> Unit)
) : (BookCustomItem) -> Unit {
    override operator fun invoke(it: BookCustomItem) {
        onClick(it, null)
    }
}
