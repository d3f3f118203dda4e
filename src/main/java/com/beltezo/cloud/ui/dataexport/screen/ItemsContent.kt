/*
 * Renders one lazy-list row by index: the item is read from items, the row whose name matches the
 * one special label emits nothing, and every other row is drawn by SortSelectItemUi with the
 * current select and fold ids.
 */
package com.beltezo.cloud.ui.dataexport.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import unnamed.ActionEvent
import unnamed.FoldId
import unnamed.ItemData
import unnamed.SelectId

private class ItemsContent(
  val items: List<ItemData>,
  val onClick: (ActionEvent) -> Unit,
  val selectItemIds: State<SelectId>,
  val foldItemIds: State<FoldId>,
) {
  @Composable
  operator fun LazyItemScope.invoke(index: Int) {
    val item = items[index]
    when (item.name) {
      "最近使用" -> {}
      else -> {
        // Reading both State values here makes the row recompose when the selected or folded ids
        // change.
        val selectItemIds = this@ItemsContent.selectItemIds.value.selectIds
        val foldItemIds = this@ItemsContent.foldItemIds.value.foldIds
        // Keyed on onClick, so one handler is kept across recompositions and rebuilt only when
        // onClick changes.
        val clickHandler = remember(onClick) { ActionEventHandler(onClick) }
        SortSelectItemUi(item, selectItemIds, foldItemIds, clickHandler)
      }
    }
  }
}
