package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Stand-in: offsets of the input board's amount pieces (SharkInputBoardConstraintContent). The
// amount text (47dp high) sits in the board's 57dp amount row: 5dp above it, the sub-amount 5dp
// from the bottom, the digit-count bubble 18dp (its own width) in from the amount's start.

/** Top margin of the amount text in the board's amount row. */
internal val sharkAmountTopMargin: Dp = 5.dp

/** Offset of the digit-count bubble from the start of the amount text. */
internal val sharkAmountTruncateWidth: Dp = 18.dp

/** Bottom margin of the sub-amount text. */
internal val sharkAmountSubTopMargin: Dp = 5.dp
