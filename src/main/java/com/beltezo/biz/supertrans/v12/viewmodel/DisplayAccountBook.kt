package com.beltezo.biz.supertrans.v12.viewmodel

import com.beltezo.model.AccountBookVo

/** One target row of DataCrossCopyToActivityV12: the book and whether it is the book now open. */
data class DisplayAccountBook(
    val accountBookVo: AccountBookVo,
    val name: String,
    val isCurrent: Boolean,
)
