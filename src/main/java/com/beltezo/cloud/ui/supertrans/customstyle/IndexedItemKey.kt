/*
 * Makes a lazy list key for an index by passing the index and items[index] to the supplied key
 * lambda.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

/**
 * 按下标取出列表项并计算其 key
 */
internal class IndexedItemKey(
    val key: (index: Int, item: Any?) -> Any,
    val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
