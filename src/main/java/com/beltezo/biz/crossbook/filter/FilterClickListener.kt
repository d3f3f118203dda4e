/*
 * Callbacks for taps on filter headers and rows, optionally with the row position.
 */
package com.beltezo.biz.crossbook.filter

interface FilterClickListener {
    fun onFilterItemClick(item: TransFilterItem)
    fun onFilterHeaderClick(item: TransFilterHeaderItem)
    fun onFilterItemClickAt(item: TransFilterItem, position: Int)
}
