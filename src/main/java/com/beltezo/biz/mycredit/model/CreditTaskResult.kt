/*
 * Pairs an integer code and a message with a list of CreditAction entries.
 */
package com.beltezo.biz.mycredit.model

data class CreditTaskResult(
    var code: Int,
    var message: String,
    var data: List<CreditAction>
)
