/*
 * Wraps a row click as a no-argument callback that forwards the view model, item and index to
 * sendItemClick.
 */
package com.beltezo.cloud.ui.basicdata.categorytag

class CommonItemClickAction(
    private val vm: CloudCategoryTagVM, private val item: CategoryTagItem, private val index: Int
) : () -> Unit {
    override fun invoke() {
        sendItemClick(vm, item, index)
    }
}
