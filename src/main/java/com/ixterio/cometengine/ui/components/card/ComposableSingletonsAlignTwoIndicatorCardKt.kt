package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.CardNodeFactory

/**
 * Each field holds one fixed composable lambda, so callers share a single instance. The six
 * lambdas differ only in which CardNodeFactory sample they pass to AlignTwoIndicatorCard.
 */
internal object ComposableSingletonsAlignTwoIndicatorCardKt {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        AlignTwoIndicatorCard(CardNodeFactory.createEmptyCard())
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        AlignTwoIndicatorCard(CardNodeFactory.createPaymentCard())
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        AlignTwoIndicatorCard(CardNodeFactory.createPaymentCardFull())
    }

    @JvmField
    val lambda4: @Composable () -> Unit = {
        AlignTwoIndicatorCard(CardNodeFactory.createLongTitleCard())
    }

    @JvmField
    val lambda5: @Composable () -> Unit = {
        AlignTwoIndicatorCard(CardNodeFactory.createLongTitleFullCard())
    }

    @JvmField
    val lambda6: @Composable () -> Unit = {
        AlignTwoIndicatorCard(CardNodeFactory.createLongTitleOnlyCard())
    }
}
