/*
 * Keeps one composable lambda, created once with the object, that draws SummaryWithBgCard from
 * fixed sample arguments.
 */
package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.FamilyHomeBoardCard
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

object ComposableSingletonsSummaryWithBgCardKt {
  public val previewLambda: @Composable () -> Unit = @Composable {
    // Arguments are positional, so this call depends on SummaryWithBgCard's parameter order; the
    // trailing empty lambda makes that callback do nothing.
    SummaryWithBgCard(
      false,
      FamilyHomeBoardCard.createCard(),
      SummaryCoverPicture(null),
      true,
      {}
    )
  }
}
