/*
 * Resolves the asset base URLs once, on first access, picking hosts from the engine's
 * alternate-OSS setting. It also builds calendar links by adding bookId and selectTime query
 * parameters to a fixed link.
 */
package com.ixterio.cometengine.core.config

import android.net.Uri
import com.ixterio.cometengine.core.CulEngine

object UrlConfig {


    val ossBaseUrl: String by lazy {
        if (CulEngine.configSetting.useAlternateOssHost()) "https://oss.sample-cn.example/oss/comet/asset/" else "https://oss.sample-net.example/oss/comet/asset/"
    }

    val headerOssBaseUrl: String by lazy {
        if (CulEngine.configSetting.useAlternateOssHost()) "https://oss.sample-cn.example/oss/comet/asset/" else "https://oss.sample-com.example/oss/comet/asset/"
    }


    /**
     * 构建日历跳转链接
     * @param bookId 账本id（必传）
     * @param selectTime 选择日期（必传）
     * @return 构建好的日历跳转链接
     */
    fun buildCalendarLink(bookId: String, selectTime: Long): String {
        // selectTime is written as its decimal Long value, and Uri.Builder encodes both
        // parameters.
        return Uri.parse("UniversalLink@https://t.sample-com.example/calendarTrans").buildUpon()
            .appendQueryParameter("bookId", bookId)
            .appendQueryParameter("selectTime", selectTime.toString()).build().toString()
    }
}
