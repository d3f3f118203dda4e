/*
 * Logs any throwable from loading the ad, under the ad category with an empty sub-category.
 */
package com.beltezo.biz.supertrans.v12

import unnamed.LogHelper

internal object LoadAdErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        LogHelper.logCaught("广告", "", "SuperTransPresenterV12", t)
    }
}
