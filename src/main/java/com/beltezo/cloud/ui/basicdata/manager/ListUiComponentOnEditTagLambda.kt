/*
 * Binds one item to onEditTag so a parameterless trigger can edit that specific item; invoking it
 * always returns Unit.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.functions.Function0
import unnamed.TagManagerItemData as TagManagerItem

private class ListUiComponentOnEditTagLambda constructor(
  private val `$onEditTag`: Function1<TagManagerItem, Unit>,
  private val `$itemData`: TagManagerItem,
)  : Function0<Any> {
  override fun invoke(): Any {
    `$onEditTag`.invoke(`$itemData`)
    return Unit
  }
}
