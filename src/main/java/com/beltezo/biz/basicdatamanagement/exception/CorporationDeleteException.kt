package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 商家删除异常
 */
class CorporationDeleteException(val corporationId: Long, val type: Int) : Exception() {
}
