/*
 * Lambda that calls CloudApi.getInstance() on each invocation, not at load.
 */
package com.beltezo.biz.home

import com.beltezo.cloud.api.CloudApi

internal val AccountApiProvider = {
    CloudApi.getInstance()
}
