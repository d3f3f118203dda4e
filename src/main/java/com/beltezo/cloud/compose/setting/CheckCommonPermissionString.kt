/*
 * A singleton callback that takes a String and ignores it entirely.
 */
package com.beltezo.cloud.compose.setting

object CheckCommonPermissionString : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
