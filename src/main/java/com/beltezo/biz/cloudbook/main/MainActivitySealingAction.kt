/*
 * Stateless callback that passes true to onSealingChecked on the given MainActivityV12.
 */
package com.beltezo.biz.cloudbook.main

import com.beltezo.biz.main.v12.MainActivityV12

object MainActivitySealingAction : (MainActivityV12) -> Unit {
    override fun invoke(mainAct: MainActivityV12) {
        mainAct.onSealingChecked(true)
    }
}
