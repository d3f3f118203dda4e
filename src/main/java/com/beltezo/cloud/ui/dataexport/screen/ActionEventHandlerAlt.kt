/*
 * Same forwarding wrapper as ActionEventHandler, but visible only within its own module.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.ActionEvent

internal class ActionEventHandlerAlt(
  val onClick: (ActionEvent) -> Unit
) : (ActionEvent) -> Unit {
  override fun invoke(action: ActionEvent) {
    onClick(action)
  }
}
