/*
 * Holds two stored composable lambdas that render TransEmptyCard, one with its default background
 * and one with the sort-specific empty drawable.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.runtime.Composable
import com.ixterio.cometengine.R

object ComposableSingletonsTransEmptyCardKt {
    val emptyCardSample: @Composable () -> Unit = {
        TransEmptyCard()
    }

    val sortEmptyCardSample: @Composable () -> Unit = {
        TransEmptyCard(emptyBackground = R.drawable.bg_trans_sort_empty)
    }
}
