/*
 * Maps a numeric amount string to a magnitude label by its absolute value, so "-25000" gives 万;
 * non-numbers and values below 10,000 give null.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import kotlin.math.absoluteValue

internal data object AmountUnitLabel : (String) -> String? {
    override fun invoke(amount: String): String? {
        return amount.toDoubleOrNull()?.absoluteValue?.let { value ->
            when {
                value >= 100_000_000 -> "亿"
                value >= 10_000_000 -> "千万"
                value >= 1_000_000 -> "百万"
                value >= 100_000 -> "十万"
                value >= 10_000 -> "万"
                else -> null
            }
        }
    }
}
