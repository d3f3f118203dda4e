/*
 * Maps a list index to the key of the item at that index, and an out-of-range index throws.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.ItemData

private class ItemKeyMapper(
  val key: (ItemData) -> Any,
  val items: List<ItemData>
) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    val item = items[index]
    return key(item)
  }
}
