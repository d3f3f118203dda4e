/*
 * Builds a key by passing the index and the item at that index to the supplied key function.
 */
package com.beltezo.cloud.ui.navigation

class ItemKeyLambda(
    private val key:(index:Int,item:Any?)->Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
