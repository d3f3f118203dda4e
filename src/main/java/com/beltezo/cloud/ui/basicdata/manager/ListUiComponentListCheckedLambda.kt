/*
 * Logs a list selection change with trackBatchListSelect, then calls selectItem with the item id;
 * both receive !p1, the inverse of the reported value.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.EditPageTracker
import unnamed.TagManagerItemData as TagManagerItem

private class ListUiComponentListCheckedLambda constructor(
  private val `$pageLogUtils`: EditPageTracker,
  private val `$itemData`: TagManagerItem,
  private val `$viewModel`: TagManagerVM,
)  : Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean) {
    `$pageLogUtils`.trackBatchListSelect(!p1, `$itemData`.name.toString())
    `$viewModel`.selectItem(`$itemData`.id, !p1)
  }
}
