/*
 * Wraps a CreditData payload together with an integer code and a message string.
 */
package com.beltezo.biz.mycredit.model

data class CreditResult(
    var code: Int,
    var message: String,
    var data: CreditData
)
