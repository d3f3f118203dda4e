package com.beltezo.cloud.ui.premiumfeature

import unnamed.OperationApi

/** 获取OperationApi实例 */
object OperationApiProvider : () -> OperationApi {
    /**
     * Resolved on every call rather than cached in this object.
     */
    override fun invoke(): OperationApi = OperationApi.create()
}
