/*
 * A no-op callback: invoking it does nothing and returns Unit.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

private object CommonPermissionCallback : () -> Unit {
    override fun invoke() = Unit
}
