/*
 * Works like ItemMapper, but mapper and items are set after construction; reading either before it
 * is assigned throws UninitializedPropertyAccessException.
 */
package com.beltezo.cloud.ui.supertrans.filter

class LazyItemMapper : (Int) -> Any? {
    lateinit var mapper: (Any?) -> Any?

    lateinit var items: List<*>

    fun mapItemAt(index: Int): Any? {
        return mapper(items[index])
    }

    override fun invoke(index: Int): Any? {
        return mapItemAt(index)
    }
}
