/*
 * A TextFieldValue change callback object whose invoke ignores its argument and does nothing.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.ui.text.input.TextFieldValue

internal object AccountNameItemOnChange : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
    }
}
