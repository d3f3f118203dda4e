/*
 * Int callback that ignores its argument and does nothing when invoked.
 */
package com.beltezo.biz.home.main

internal object PersonalPermissionIntCallback : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // no-op
    }
}
