/*
 * Builds a change handler that keeps the phone state digits-only: an edit with any non-digit is
 * dropped, while an empty string passes, so clearing still works.
 */
package com.beltezo.account.ui.editphone

import android.text.TextUtils
import androidx.compose.runtime.MutableState

internal fun phoneDigitsChange(
    phoneState: MutableState<String>
): (String) -> Unit {
    return { phone ->
        if (TextUtils.isDigitsOnly(phone)) {
            phoneState.value = phone
        }
    }
}
