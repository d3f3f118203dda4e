/*
 * Key function that returns null for any argument.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

object NullItemKey : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return null
    }
}
