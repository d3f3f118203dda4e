/*
 * Stateless callback, passed in by CulLoadFailedTask, that makes a demo activity hide its progress
 * after an error.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.cloudbook.main.clouddialog.DemoAccBookActivity

object DismissDemoProgressAction : (DemoAccBookActivity) -> Unit {
    override fun invoke(demoActivity: DemoAccBookActivity) {
        demoActivity.hideProgressAfterError()
    }
}
