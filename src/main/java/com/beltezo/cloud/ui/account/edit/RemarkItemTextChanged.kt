/*
 * A file-private singleton function that accepts a string and ignores it.
 */
package com.beltezo.cloud.ui.account.edit

private object RemarkItemTextChanged : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
