/*
 * Stores four composable lambdas that each pass one TwoIndicatorCardFactory result to
 * TwoIndicatorAndTextCard; the object holds no other state, so the lambdas can be invoked in any
 * order.
 */
package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.TwoIndicatorCardFactory

internal object ComposableSingletonsTwoIndicatorAndTextCardKt {
  /**
   * The card data is fetched inside the lambda body, so it is built again whenever this body runs
   * rather than once with the object.
   */
  public val emptyCardLambda: @Composable () -> Unit = @Composable {
    TwoIndicatorAndTextCard(TwoIndicatorCardFactory.newEmptyCard())
  }

  public val dayCardLambda: @Composable () -> Unit = @Composable {
    TwoIndicatorAndTextCard(TwoIndicatorCardFactory.dayCard())
  }

  public val dayCardWithSubtitleLambda: @Composable () -> Unit = @Composable {
    TwoIndicatorAndTextCard(TwoIndicatorCardFactory.dayCardWithSubtitle())
  }

  public val weekCardLambda: @Composable () -> Unit = @Composable {
    TwoIndicatorAndTextCard(TwoIndicatorCardFactory.weekCard())
  }
}
