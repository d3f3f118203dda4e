/*
 * Serializable holder for a time range and an account name.
 */
package com.beltezo.biz.supertrans.v12.model

import java.io.Serializable

class ModelShareData : Serializable {
    var beginTime: Long = 0L
    var endTime: Long = 0L
    var accountName = ""
}
