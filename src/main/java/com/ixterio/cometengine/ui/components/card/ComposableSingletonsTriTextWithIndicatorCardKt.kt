/*
 * Stores four composable lambdas, each drawing TriTextWithIndicatorCard from a different
 * SampleCardFactory builder, so the card can be shown with each prepared data set without building
 * a new lambda.
 */
package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.SampleCardFactory

internal object ComposableSingletonsTriTextWithIndicatorCardKt {
  /**
   * The factory is called inside the lambda body, so a new card object is passed each time this
   * body runs.
   */
  public val emptyCardLambda: @Composable () -> Unit = @Composable {
    TriTextWithIndicatorCard(SampleCardFactory.createEmptyCard())
  }

  public val titledCardLambda: @Composable () -> Unit = @Composable {
    TriTextWithIndicatorCard(SampleCardFactory.createTitledCard())
  }

  public val contentCardLambda: @Composable () -> Unit = @Composable {
    TriTextWithIndicatorCard(SampleCardFactory.createContentCard())
  }

  public val fullCardLambda: @Composable () -> Unit = @Composable {
    TriTextWithIndicatorCard(SampleCardFactory.createFullCard())
  }
}
