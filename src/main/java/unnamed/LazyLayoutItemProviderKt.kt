/*
 * Key helpers for a LazyLayoutItemProvider; defaultKey forwards the index to Compose's
 * getDefaultLazyLayoutKey, which gives the key used when an item supplies none of its own.
 */
package unnamed

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.getDefaultLazyLayoutKey

@ExperimentalFoundationApi
fun LazyLayoutItemProvider.itemKeyAt(index: Int): Any? = null
/**
 * Returns -1, as no item is found for any [key].
 */
@ExperimentalFoundationApi
fun LazyLayoutItemProvider.indexOfKey(key: Any): Int = -1
@ExperimentalFoundationApi
fun LazyLayoutItemProvider.defaultKey(index: Int): Any = getDefaultLazyLayoutKey(index)
