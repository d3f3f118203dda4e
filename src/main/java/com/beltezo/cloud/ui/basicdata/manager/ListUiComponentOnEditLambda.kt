package com.beltezo.cloud.ui.basicdata.manager

import unnamed.ResultFunction
import unnamed.TagManagerItem

private class ListUiComponentOnEditLambda constructor(
  private val `$onEditTag`: Function1<TagManagerItem, Unit>,
  private val `$itemData`: TagManagerItem,
)  : ResultFunction {
  override fun invoke(): Any {
    // Forwards to onEditTag with the item captured at construction.
    `$onEditTag`.invoke(`$itemData`)
    return Unit
  }
}
