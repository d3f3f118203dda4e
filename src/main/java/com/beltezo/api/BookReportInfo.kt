/*
 * Report record pairing a book id, read from tradingEntity, with an optional AccountBookVo.
 */
package com.beltezo.api

import com.google.gson.annotations.SerializedName
import com.beltezo.model.AccountBookVo

data class BookReportInfo(
    @SerializedName("tradingEntity")
    val bookId: Long = 0,
    var bookVo:AccountBookVo? = null
) : BaseReportInfo()
