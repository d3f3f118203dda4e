package com.beltezo.cloud.ui.report.screen

/** Item key for an indexed list: applies the key function to the index and its item. */
public class ItemKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException when index is outside items.
        return key(index, items[index])
    }
}
