/*
 * Plain mutable holder for a location's coordinates and address parts, with zero and empty strings
 * as defaults.
 */
package com.ixterio.android.suihybrid.jssdk.api.info

class JsLocationInfo {
    var altitude: Double = 0.0
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    var city: String = "" // 城市
    var district: String = "" // 区县
    var province: String = "" // 省
    var street: String = "" // 街道
    var streetNumber: String = "" // 门牌号
    var cityCode: String = "" // 城市编码
}
