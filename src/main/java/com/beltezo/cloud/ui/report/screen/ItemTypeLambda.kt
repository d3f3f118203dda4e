package com.beltezo.cloud.ui.report.screen

/** Default content type for an indexed list: touches the item and gives no type. */
public class ItemTypeLambda(
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        // The read still throws on an out-of-range index, though its result is discarded.
        items[index]
        return null
    }
}
