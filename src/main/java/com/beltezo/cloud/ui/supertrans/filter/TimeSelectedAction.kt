package com.beltezo.cloud.ui.supertrans.filter

class TimeSelectedAction(
    private val onItemSelected: (XTransFilterBookItem, SuperTransFilterMainPageItem) -> Unit,
    private val item: XTransFilterBookItem
) : () -> Unit {

    /**
     * Always opens the time page for this book, whatever row was tapped.
     */
    fun onTimeSelected() {
        onItemSelected(item, SuperTransFilterMainPageItem.TIME)
    }

    override fun invoke() {
        onTimeSelected()
    }
}
