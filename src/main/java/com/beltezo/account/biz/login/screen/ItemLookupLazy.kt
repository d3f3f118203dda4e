/*
 * Maps an index to content(items[index]); both properties must be set before invoking, or access
 * throws.
 */
package com.beltezo.account.biz.login.screen

class ItemLookupLazy: (Int) -> Any? {
    lateinit var content: (Any?) -> Any?
    lateinit var items: List<Any?>
    fun getItem(index: Int): Any? = content(items[index])
    override fun invoke(p1: Int): Any? {
        return getItem(p1)
    }
}
