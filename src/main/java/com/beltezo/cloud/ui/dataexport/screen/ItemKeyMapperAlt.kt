/*
 * Private copy of ItemKeyMapper that reads items[index] and applies key to it, so an out-of-range
 * index throws.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.ItemData

private class ItemKeyMapperAlt(
  val key: (ItemData) -> Any,
  val items: List<ItemData>
) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    val item = items[index]
    return key(item)
  }
}
