/*
 * Key or content-type function that returns null for any item.
 */
package com.beltezo.cloud.compose.restore

object ListUiNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
