/*
 * Supplies the CloudApi client by returning CloudApi.getInstance() whenever invoked.
 */
package com.beltezo.cloud.ui.premiumfeature

import com.beltezo.cloud.api.CloudApi

/** 提供AccountApi实例 */
object AccountApiProvider : () -> CloudApi {
    override fun invoke(): CloudApi = CloudApi.getInstance()
}
