package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 商家存在异常
 */
class CorporationNameExistException(val corporationId: Long, val name: String, val iconName: String?) : Exception() {
}
