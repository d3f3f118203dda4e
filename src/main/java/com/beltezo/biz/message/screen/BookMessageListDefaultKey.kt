/*
 * Key function that returns null for every item, whatever is passed.
 */
package com.beltezo.biz.message.screen

internal object BookMessageListDefaultKey : (Any?) -> Void? {
    override fun invoke(p1: Any?): Void? = null
}
