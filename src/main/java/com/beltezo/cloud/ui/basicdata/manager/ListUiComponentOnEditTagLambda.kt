package com.beltezo.cloud.ui.basicdata.manager

import unnamed.ResultFunction
import unnamed.TagManagerItem

private class ListUiComponentOnEditTagLambda constructor(
  private val `$onEditTag`: Function1<TagManagerItem, Unit>,
  private val `$itemData`: TagManagerItem,
)  : ResultFunction {
  override fun invoke(): Any {
    // Captures the item when built; the callback receives that same instance.
    `$onEditTag`.invoke(`$itemData`)
    return Unit
  }
}
