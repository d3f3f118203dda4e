/*
 * A shared callback that accepts a String and ignores it.
 */
package com.beltezo.cloud.ui.account.edit

internal object NoOpStringChange : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
