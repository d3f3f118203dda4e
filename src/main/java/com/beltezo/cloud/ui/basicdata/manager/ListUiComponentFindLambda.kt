/*
 * Ignores the index and returns each item's id, so results depend only on the item.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.BiFunction2
import unnamed.TagManagerItemData as TagManagerItem

private object ListUiComponentFindLambda : BiFunction2<Int, TagManagerItem, Any> {
  override fun invoke(i: Int, item: TagManagerItem): Any {
    return item.id
  }
}
