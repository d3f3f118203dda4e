package com.beltezo.cloud.ui.basicdata.multiedit

import com.beltezo.cloud.api.YunMetaDataApi

/**
 * Reads YunMetaDataApi.getApi() on every call and keeps no reference itself.
 */
internal object ApiInitializer : () -> YunMetaDataApi {
    override fun invoke(): YunMetaDataApi {
        return YunMetaDataApi.getApi()
    }
}
