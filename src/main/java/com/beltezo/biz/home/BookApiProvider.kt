/*
 * Lambda that calls CloudBookApi.getInstance() on each invocation, not at load.
 */
package com.beltezo.biz.home

import com.beltezo.cloud.api.CloudBookApi

internal val BookApiProvider = {
    CloudBookApi.getInstance()
}
