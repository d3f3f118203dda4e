/*
 * A key function that ignores its argument and always returns null.
 */
package com.beltezo.cloud.ui.supertrans.filter

object NullItemKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
