package com.beltezo.biz.mycredit.model

/**
 * Holds a credit amount and label with help and rule urls and an isShow flag.
 */
data class Credit(var amount: String,
                  var label: String,
                  var helpUrl: String,
                  var ruleUrl: String,
                  var isShow: Int)
