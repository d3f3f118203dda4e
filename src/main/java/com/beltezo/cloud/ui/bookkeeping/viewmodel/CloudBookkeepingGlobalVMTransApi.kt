package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.api.YunTransApi

/**
 * Read from YunTransApi.getApi() on every access. Nothing is stored on the VM.
 */
internal val CloudBookkeepingGlobalVM.transApi: YunTransApi
    get() = YunTransApi.getApi()
