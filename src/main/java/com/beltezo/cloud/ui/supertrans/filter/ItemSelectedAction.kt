/*
 * Binds a book item and a main-page item to a two-argument selection callback, giving a
 * no-argument action that passes both on every call.
 */
package com.beltezo.cloud.ui.supertrans.filter

class ItemSelectedAction(
    private val onItemSelected: (XTransFilterBookItem, SuperTransFilterMainPageItem) -> Unit,
    private val item: XTransFilterBookItem,
    private val mainItem: SuperTransFilterMainPageItem
) : () -> Unit {

    fun onItemSelected() {
        onItemSelected.invoke(item, mainItem)
    }

    override fun invoke() {
        onItemSelected()
    }
}
