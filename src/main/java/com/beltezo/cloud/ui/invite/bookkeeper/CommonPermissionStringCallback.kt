/*
 * A no-op callback that takes a String and ignores it.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

private object CommonPermissionStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
