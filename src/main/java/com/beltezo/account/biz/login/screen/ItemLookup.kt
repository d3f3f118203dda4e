/*
 * Maps an index to content applied to items[index], recomputed on every call.
 */
package com.beltezo.account.biz.login.screen

class ItemLookup(private val content: (Any?) -> Any?, private val items: List<Any?>): (Int) -> Any? {
    fun getItem(index: Int): Any? = content(items[index])
    override fun invoke(p1: Int): Any? {
        return getItem(p1)
    }
}
