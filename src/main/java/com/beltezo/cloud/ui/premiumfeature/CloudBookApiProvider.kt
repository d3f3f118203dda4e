/*
 * Supplies the CloudBookApi client by returning CloudBookApi.getInstance() on every call.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.api.CloudBookApi

/** 提供CloudBookApi实例 */
object CloudBookApiProvider : () -> CloudBookApi {
    override fun invoke(): CloudBookApi = CloudBookApi.getInstance()
}
