/*
 * Same index-to-content-type lookup as ItemTypeMapper, so an out-of-range index throws from the
 * list access.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.ItemData

private class ItemTypeMapperAlt(
  val contentType: (ItemData) -> Any?,
  val items: List<ItemData>
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    val item = items[index]
    return contentType(item)
  }
}
