package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.CardNodeFactory

/**
 * Each field holds one fixed composable lambda, so callers share a single instance. The six
 * lambdas differ only in which CardNodeFactory sample they pass to alignTwoIndicatorCard.
 */
internal object ComposableSingletonsAlignTwoIndicatorCardKt {
    @JvmField
    val lambda1: @Composable () -> Unit = {
        alignTwoIndicatorCard(CardNodeFactory.instance.createEmptyCard())
    }

    @JvmField
    val lambda2: @Composable () -> Unit = {
        alignTwoIndicatorCard(CardNodeFactory.instance.createPaymentCard())
    }

    @JvmField
    val lambda3: @Composable () -> Unit = {
        alignTwoIndicatorCard(CardNodeFactory.instance.createPaymentCardFull())
    }

    @JvmField
    val lambda4: @Composable () -> Unit = {
        alignTwoIndicatorCard(CardNodeFactory.instance.createLongTitleCard())
    }

    @JvmField
    val lambda5: @Composable () -> Unit = {
        alignTwoIndicatorCard(CardNodeFactory.instance.createLongTitleFullCard())
    }

    @JvmField
    val lambda6: @Composable () -> Unit = {
        alignTwoIndicatorCard(CardNodeFactory.instance.createLongTitleOnlyCard())
    }
}
