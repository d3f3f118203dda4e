/*
 * One YunTransApi, created lazily on first read and then shared by all repositories.
 */
package com.beltezo.biz.main.v12.bottomboard.config

import com.beltezo.cloud.api.YunTransApi

private val CloudHomeFlowRepository.transApi: YunTransApi by lazy { YunTransApi.getApi() }
