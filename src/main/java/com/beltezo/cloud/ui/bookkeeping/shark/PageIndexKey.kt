/*
 * Pager key function that keys each page by its own index, so page 3 gets key 3.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

object PageIndexKey : (Int) -> Any {
    override fun invoke(index: Int): Any = index
}
