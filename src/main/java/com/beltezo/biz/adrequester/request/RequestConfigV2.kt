/*
 * Builds the config object of a V2 ad request body. Any field not passed to the constructor takes
 * its default when the object is created: the current account uid, the network type, the screen
 * size and the current account book's store id. These defaults read AppContextHolder.application,
 * so the application must already be set. Width is the screen's short side and height its long
 * side, both as strings. Gson writes backgroundMode under the JSON key "backgroundModel".
 */
package com.beltezo.biz.adrequester.request

import com.google.gson.annotations.SerializedName
import unnamed.AccountManager
import unnamed.AppContextHolder
import unnamed.AccountBookService
import unnamed.NetworkUtils
import unnamed.getScreenLongSide
import unnamed.getScreenShortSide

/**
 * V2版本请求body中的config字段
 */
data class RequestConfigV2(
    /**
     * 当前登录用户的uid
     */
    val sUid: String = AccountManager.getCurrentAccount(),

    /**
     * 当前网络类型
     */
    val network: String = NetworkUtils.getNetworkType(AppContextHolder.application),

    /**
     * 返回广告的数量，默认为1
     */
    val resultNum: String = "1",

    /**
     * 请求广告的目标width
     */
    val width: String = getScreenShortSide(AppContextHolder.application.applicationContext).toString(),

    /**
     * 请求广告的目标height
     */
    val height: String = getScreenLongSide(AppContextHolder.application.applicationContext).toString(),

    /**
     * 账簿保存到云的id
     */
    val templateId: String = AccountBookService.getCurrentAccountBookStoreId(),

    @SerializedName("backgroundModel")
    /**
     * 背景模式
     * 1，白天
     * 2，黑夜
     */
    val backgroundMode: Int = BACKGROUND_MODE_DAY,

    /**
     * 1 代表支持手势交互
     * 0 代表不支持手势交互
     */
    val isGestureInteraction: Int = GESTURE_INTERACTION_NOT_SUPPORT,

    /**
     * 1 启用压测
     * 0 禁用压测
     */
    val pressureTest: Int = PRESSURE_TEST_DISABLE
) {
    /**
     * Flag values for the three Int fields. The defaults are day mode, no gesture interaction and
     * pressure test off.
     */
    companion object {
        const val GESTURE_INTERACTION_SUPPORT = 1
        const val GESTURE_INTERACTION_NOT_SUPPORT = 0

        const val BACKGROUND_MODE_DAY = 1
        const val BACKGROUND_MODE_NIGHT = 2

        const val PRESSURE_TEST_DISABLE = 0
        const val PRESSURE_TEST_ENABLE = 1
    }
}
