package com.beltezo.biz.home

import unnamed.RedPointApi

/**
 * 红点数据接口的提供者
 */
internal val RED_POINT_API_PROVIDER: () -> RedPointApi = {
  RedPointApi.createApi()
}
