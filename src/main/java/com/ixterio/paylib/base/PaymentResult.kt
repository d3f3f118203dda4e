/*
 * Outcome handed to payment callbacks; msg defaults to an empty string.
 */
package com.ixterio.paylib.base

data class PaymentResult(
    val success: Boolean,
    val msg: String = "",
)
