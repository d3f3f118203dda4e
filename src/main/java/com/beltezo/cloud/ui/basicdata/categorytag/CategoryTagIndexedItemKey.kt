package com.beltezo.cloud.ui.basicdata.categorytag

@Suppress("LocalVariableName")
class CategoryTagIndexedItemKey(
    private val `$key`: Function2<Int, Any?, Any>,
    private val `$items`: List<Any?>
) : Function1<Int, Any> {
    /**
     * Throws IndexOutOfBoundsException when index is outside `$items`. The key gets both the index
     * and the item.
     */
    override fun invoke(index: Int): Any {
        return `$key`.invoke(index, `$items`[index])
    }
}
