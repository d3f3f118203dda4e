/*
 * Holds two stored composable lambdas that draw TitleCard with fixed titles; each val is built
 * once when the object initializes and then shared by every caller.
 */
package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable

internal object ComposableSingletonsTitleCardKt {
  public val longTextLambda: @Composable () -> Unit = @Composable {
    // Differs from customTitleLambda only in its string, a far longer literal written as escape
    // sequences, so the card gets much more text to lay out.
    TitleCard("\u8fd9\u662f\u4e00\u4e2a\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u5f88\u957f\u7684\u6587\u672c\u5360\u4f4d\u7b26")
  }

  public val customTitleLambda: @Composable () -> Unit = @Composable {
    TitleCard("这是一个用户自定义标题卡片")
  }
}
