/*
 * Phone text-change handler that stores the new text only when all its characters are digits;
 * otherwise the state keeps its previous value.
 */
package com.beltezo.account.ui.editphone

import android.text.TextUtils

import androidx.compose.runtime.MutableState

internal class PhoneDigitsChangeAction(
    private val phoneState: MutableState<String>,
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        if (TextUtils.isDigitsOnly(text)) {
            phoneState.value = text
        }
    }
}
