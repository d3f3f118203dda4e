package com.beltezo.biz.adrequester.request

/**
 * V2版本的广告请求header
 */
data class RequestHeaderV2(
    val os_version: String,

    val device_id: String,

    val product_name: String,
    /**
     * 版本号
     */
    val product_version: String,

    val platform: String,
    /**
     * app渠道id
     */
    val channel: String
)
