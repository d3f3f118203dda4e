/*
 * Builds a text node from an amount and a color string, with the amount money-formatted and the
 * node marked as currency.
 */
package com.beltezo.cloud.ui.calendar.screen

import com.ixterio.cometengine.parser.node.widget.TextNode
import unnamed.MoneyFormatUtil

internal object BuildTextNodeLambda : (Double, String) -> TextNode {
  override fun invoke(amount: Double, colorStr: String): TextNode {
    // The first constructor argument is always empty here.
    return TextNode("", MoneyFormatUtil.formatMoney(amount), colorStr).apply {
      setIsCurrencyNode()
    }
  }
}
