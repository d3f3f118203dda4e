/*
 * Function object that passes any caught Throwable to LogHelper.logCaught, using fixed tag
 * arguments.
 */
package com.beltezo.cloud.ui.dataexport.vm

import unnamed.LogHelper

 object ExportResultErrorLogger : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        LogHelper.logCaught("TAG", "", "", it)
    }
}
