/*
 * Carries a flat set of text fields, every one a mutable String that defaults to empty, so an
 * instance built with no arguments holds no nulls; being Serializable, it can be written whole
 * through Java serialization.
 */
package com.beltezo.cloud.data

import java.io.Serializable

data class HomeMainUserInfoDefault(
    var nickName: String = "",
    var avatar: String = "",
    var accountingDays: String = "",
    var currentDate: String = "",
    var currentWeek: String = "",
    var firstContent: String = "",
    var secondContent: String = "",
    var url: String = "",
    var link: String = "",
    var logoUrl: String = "",
    var cycleCalendarZodiacYear: String = "",//生肖年
    var lunaCalendarMonthDay: String = "",//阴历月日
    var guideContent: String= "",//引导内容
    var qrCodeUrl: String= "",//二维码地址
    var imageUrl: String= "",
) : Serializable
