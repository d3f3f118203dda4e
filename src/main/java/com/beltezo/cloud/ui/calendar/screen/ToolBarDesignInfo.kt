/*
 * Semantics block that sets a constraint layout Measurer as the node's design info provider, so
 * tooling can read layout design information from that node.
 */
package com.beltezo.cloud.ui.calendar.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfo(
  private val measurer: Measurer
) : Function1<SemanticsPropertyReceiver, Unit> {
  override fun invoke(receiver: SemanticsPropertyReceiver) {
    receiver.designInfoProvider = measurer
  }
}
