/*
 * A singleton no-argument callback whose invoke does nothing at all.
 */
package com.beltezo.cloud.compose.setting

object CheckCommonPermissionEmpty : () -> Unit {
    override fun invoke() {}
}
