/*
 * Turns an item-based key function into one called with a list index.
 */
package com.beltezo.biz.message.screen

private class BookMessageListKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
