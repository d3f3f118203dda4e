/*
 * A shared callback that accepts a TextFieldValue and ignores it.
 */
package com.beltezo.cloud.ui.account.edit

import androidx.compose.ui.text.input.TextFieldValue

internal object NoOpTextFieldValueChange : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) = Unit
}
