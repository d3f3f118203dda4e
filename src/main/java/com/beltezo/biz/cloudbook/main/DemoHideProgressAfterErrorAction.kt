/*
 * Stateless callback that calls the after-error version of progress hiding on a
 * DemoAccBookActivity.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.cloudbook.main.clouddialog.DemoAccBookActivity

object DemoHideProgressAfterErrorAction : (DemoAccBookActivity) -> Unit {
    override fun invoke(act: DemoAccBookActivity) {
        act.hideProgressAfterError()
    }
}
