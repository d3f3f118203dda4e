/*
 * String callback that ignores its argument and does nothing when invoked.
 */
package com.beltezo.biz.home.main

internal object PersonalPermissionStringCallback : (String) -> Unit {
    override fun invoke(it: String) {
        // no-op
    }
}
