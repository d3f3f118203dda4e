/*
 * Turns a boolean checked callback into a selection update on the view model for one book, keyed
 * by that book's id.
 */
package com.beltezo.cloud.ui.supertrans.filter

class CheckedChangeListener(
    private val vm: XTransFilterVM,
    private val item: XTransFilterBookItem
) : (Boolean) -> Unit {

    fun onCheckedChanged(isSelected: Boolean) {
        vm.updateBookSelected(item.id, !isSelected)
    }

    override fun invoke(isSelected: Boolean) {
        onCheckedChanged(isSelected)
    }
}
