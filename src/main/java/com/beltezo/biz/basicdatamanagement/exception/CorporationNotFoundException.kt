package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 商家未找到异常
 */
class CorporationNotFoundException(val corporationId: Long) : Exception() {
}
