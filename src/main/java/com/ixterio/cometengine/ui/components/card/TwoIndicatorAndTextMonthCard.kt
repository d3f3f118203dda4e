package com.ixterio.cometengine.ui.components.card

import androidx.compose.runtime.Composable
import unnamed.TwoIndicatorCardFactory

/**
 * Takes no parameters, so one shared lambda in the singletons object can call it.
 */
@Composable
internal fun TwoIndicatorAndTextMonthCard() {
    TwoIndicatorAndTextCard(TwoIndicatorCardFactory.monthCard())
}
