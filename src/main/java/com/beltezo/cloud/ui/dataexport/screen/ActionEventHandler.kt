/*
 * Wraps an action callback in a function object that forwards each event unchanged to onClick.
 */
package com.beltezo.cloud.ui.dataexport.screen

import unnamed.ActionEvent

class ActionEventHandler(
  val onClick: (ActionEvent) -> Unit
) : (ActionEvent) -> Unit {
  override fun invoke(action: ActionEvent) {
    onClick(action)
  }
}
