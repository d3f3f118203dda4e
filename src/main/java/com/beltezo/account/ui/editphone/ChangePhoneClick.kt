/*
 * Wraps onChangePhone in a new lambda that calls it on each invocation.
 */
package com.beltezo.account.ui.editphone

internal fun changePhoneClick(
    onChangePhone: () -> Unit
): () -> Unit {
    return {
        onChangePhone()
    }
}
