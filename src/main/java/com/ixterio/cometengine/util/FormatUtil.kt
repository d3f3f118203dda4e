/*
 * Formats Double amounts as thousands-grouped strings with exactly two decimals, using the default
 * locale's symbols. One path uses DecimalFormat's default HALF_EVEN rounding, and the other
 * truncates toward zero.
 */
package com.ixterio.cometengine.util

import java.math.RoundingMode
import java.text.DecimalFormat

object FormatUtil {
    private val moneyFormat =
        DecimalFormat("#,##0.00")
    private val twoDecimalFormat = DecimalFormat("0.00")
    /**
     * Built on the first call to formatMoneyRoundDown; DOWN drops extra digits, so 2.999 gives
     * "2.99" here while formatMoney gives "3.00".
     */
    private val roundDownFormatLazy =
        lazy {
            DecimalFormat("#,##0.00").apply {
                roundingMode = RoundingMode.DOWN
            }
        }

    fun formatMoney(money: Double): String = moneyFormat.format(money)

    fun formatMoneyRoundDown(money: Double): String = getRoundDownFormat().format(money)

    private fun getRoundDownFormat(): DecimalFormat = roundDownFormatLazy.value
}
