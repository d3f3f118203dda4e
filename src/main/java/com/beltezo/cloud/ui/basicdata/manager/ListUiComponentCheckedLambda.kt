/*
 * Handles a category checkbox change by logging and applying the inverted value: the tracker and
 * selectItem both receive !p1.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.EditPageTracker
import unnamed.TagManagerItemData as TagManagerItem

private class ListUiComponentCheckedLambda constructor(
  private val `$pageLogUtils`: EditPageTracker,
  private val `$itemData`: TagManagerItem,
  private val `$viewModel`: TagManagerVM,
)  : Function1<Boolean, Unit> {
  override fun invoke(p1: Boolean) {
    `$pageLogUtils`.trackBatchCategorySelect(!p1, `$itemData`.name.toString())
    // Tracking runs before the selection update.
    `$viewModel`.selectItem(`$itemData`.id, !p1)
  }
}
