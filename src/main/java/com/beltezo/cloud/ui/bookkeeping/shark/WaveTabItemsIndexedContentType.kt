package com.beltezo.cloud.ui.bookkeeping.shark

/**
 * Every index gets a null content type, but an out-of-range index still throws.
 */
class WaveTabItemsIndexedContentType(
    private val items: List<Any>,
) : (Int) -> Any? {
    // Reads the item, then yields the default null content type
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
