/*
 * Turns the platform string of an ad response into an enum constant that carries a display name.
 */
package com.beltezo.biz.adrequester.response

enum class AdPlatform(val strVal: String, val pName: String = "") {
    UNKNOW(""),       //未知的广告平台
    VIS("0", "VIS"),
    TT("LM-TT", pName = "穿山甲"),
    QQ("LM-YLH", pName = "优量汇"),
    BZ("LM-BZ", pName = "倍孜"),
    TOPON("LM-TO", pName = "TopOn"),
    WM("LM-WM", pName = "WangMai");

    companion object {
        private val map: Map<String, AdPlatform> = values().associateBy { it.strVal }

        /**
         * A null value or any string that matches no strVal, such as "LM-XX", gives UNKNOW.
         */
        @JvmStatic
        fun fromStrVal(value: String?): AdPlatform = map[value] ?: UNKNOW
    }
}
