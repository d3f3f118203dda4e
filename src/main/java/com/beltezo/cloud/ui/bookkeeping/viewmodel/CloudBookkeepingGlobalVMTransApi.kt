package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.api.YunTransApi

/**
 * Read from YunTransApi.instance on every access. Nothing is stored on the VM.
 */
internal val CloudBookkeepingGlobalVM.transApi: YunTransApi
    get() = YunTransApi.instance
