package com.ixterio.android.extensions.math

import java.math.BigDecimal

object BigDecimalUtils {

    /** Exact decimal product of two doubles. */
    @JvmStatic
    fun multiply(a: Double, b: Double): Double = BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).toDouble()

    /** Exact decimal sum of two doubles. */
    @JvmStatic
    fun add(a: Double, b: Double): Double = BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toDouble()

    /** Exact decimal difference a - b of two doubles. */
    @JvmStatic
    fun subtract(a: Double, b: Double): Double = BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toDouble()

    @JvmStatic
    fun isEqual(a: Double, b: Double): Boolean = BigDecimal.valueOf(a).compareTo(BigDecimal.valueOf(b)) == 0
}
