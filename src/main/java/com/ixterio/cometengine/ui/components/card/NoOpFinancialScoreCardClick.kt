package com.ixterio.cometengine.ui.components.card

/**
 * The no-op lambda used in [FinancialScoreCard].
 */
@Suppress("FunctionName")
inline fun NoOpFinancialScoreCardClick() = {}
