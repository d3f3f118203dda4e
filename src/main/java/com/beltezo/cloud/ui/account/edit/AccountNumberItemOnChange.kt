/*
 * A String change callback object whose invoke ignores its argument and does nothing.
 */
package com.beltezo.cloud.ui.account.edit

internal object AccountNumberItemOnChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
