/*
 * Mutable, Serializable holder of transaction-related IDs, each nullable and null by default.
 */
package com.beltezo.cloud.ui.bookkeeping.data

import java.io.Serializable

data class WebTransData(
    var transId: String? = null,
    var lenderId: String? = null,
    var accountId: String? = null,
    var transGroupId: String? = null,
    var debtTransIdList: ArrayList<String>? = null,
) : Serializable
