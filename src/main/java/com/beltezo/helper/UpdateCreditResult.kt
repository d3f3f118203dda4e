/*
 * Holds a response code, a message and optional CreditResultData, all mutable.
 */
package com.beltezo.helper

import unnamed.CreditResultData

data class UpdateCreditResult(
    var code: Int,
    var message: String,
    var data: CreditResultData?
)
