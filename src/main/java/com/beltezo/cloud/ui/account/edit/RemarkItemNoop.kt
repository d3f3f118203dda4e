/*
 * A file-private singleton function that takes no arguments and does nothing.
 */
package com.beltezo.cloud.ui.account.edit

private object RemarkItemNoop : () -> Unit {
    override fun invoke() = Unit
}
