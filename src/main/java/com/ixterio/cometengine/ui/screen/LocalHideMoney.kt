package com.ixterio.cometengine.ui.screen

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/** Whether amounts are masked on the cards below; the home screens provide it, false elsewhere. */
val LocalHideMoney: ProvidableCompositionLocal<Boolean> = compositionLocalOf(defaultFactory = LocalHideMoneyDefault)
