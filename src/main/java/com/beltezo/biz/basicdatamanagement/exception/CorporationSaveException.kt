package com.beltezo.biz.basicdatamanagement.exception

/**
 * - 商家保存异常
 */
class CorporationSaveException(val corporationId: Long, val name: String, val iconName: String?) : Exception() {
}
