/*
 * Returns a callback that resets the phone state to an empty string.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.runtime.MutableState

internal fun clearPhoneAction(
    phoneState: MutableState<String>
): () -> Unit {
    return { phoneState.value = "" }
}
