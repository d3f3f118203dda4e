/*
 * Toggles expansion: reads isExpand at the captured index in the latest UI state and passes its
 * inverse to selectItem with the item's id.
 */
package com.beltezo.cloud.ui.basicdata.manager

import androidx.compose.runtime.State

import kotlin.jvm.functions.Function0
import unnamed.ScreenUiState
import unnamed.TagManagerItemData as TagManagerItem

private class ListUiComponentOnExpandLambda constructor(
  private val `$viewModel`: TagManagerVM,
  private val `$itemData`: TagManagerItem,
  private val `$index`: Int,
  private val `$uiState`: State<ScreenUiState>,
)  : Function0<Any> {
  override fun invoke(): Any {
    // An index beyond the current items throws.
    `$viewModel`.selectItem(`$itemData`.id, !(`$uiState`.value.items.`get`(`$index`).isExpand))
    return Unit
  }
}
