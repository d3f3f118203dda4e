/*
 * Maps a list index to the content type of the item at that index, which may be null.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.ItemData

private class ItemTypeMapper(
  val contentType: (ItemData) -> Any?,
  val items: List<ItemData>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    val item = items[index]
    return contentType(item)
  }
}
