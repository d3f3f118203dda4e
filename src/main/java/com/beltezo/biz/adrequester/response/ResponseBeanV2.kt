package com.beltezo.biz.adrequester.response

/**
 * 请求的response
 */
data class ResponseBeanV2<E>(
        val ver: String,
        val resCode: String,
        val errorDesc: String,
        val config: E?
)
