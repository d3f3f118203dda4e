/*
 * Stateless callback that hides the progress display of the DemoAccBookActivity it is given.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.cloudbook.main.clouddialog.DemoAccBookActivity

object DemoHideProgressAction : (DemoAccBookActivity) -> Unit {
    override fun invoke(act: DemoAccBookActivity) {
        act.hideProgress()
    }
}
