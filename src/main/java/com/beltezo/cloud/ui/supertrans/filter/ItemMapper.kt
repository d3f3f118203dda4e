/*
 * Turns a list and a mapper into an index function that runs the mapper on the element at each
 * requested index.
 */
package com.beltezo.cloud.ui.supertrans.filter

class ItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    fun mapItemAt(index: Int): Any? {
        return mapper(items[index])
    }

    override fun invoke(index: Int): Any? {
        return mapItemAt(index)
    }
}
