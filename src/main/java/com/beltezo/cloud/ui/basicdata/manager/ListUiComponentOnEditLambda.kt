/*
 * Adapts the onEditTag callback to a no-argument call by binding the item captured at
 * construction, then returns Unit.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.functions.Function0
import unnamed.TagManagerItemData as TagManagerItem

private class ListUiComponentOnEditLambda constructor(
  private val `$onEditTag`: Function1<TagManagerItem, Unit>,
  private val `$itemData`: TagManagerItem,
)  : Function0<Any> {
  override fun invoke(): Any {
    `$onEditTag`.invoke(`$itemData`)
    return Unit
  }
}
