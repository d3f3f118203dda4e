/*
 * Maps a tap offset in the tip text to the privacy callback, firing it when the offset falls on
 * the characters of the fixed legal phrase.
 */
package com.beltezo.account.ui.editphone

internal fun privacyTipClick(
    tip: String,
    onPrivacyClick: () -> Unit
): (offset: Int) -> Unit {
    return { offset ->
        val legalDocumentValue = "相关法律法规"
        val findIndex = tip.indexOf(legalDocumentValue, 0)
        // The range is inclusive: a phrase of length 6 found at index 10 covers offsets 10 through
        // 15.
        val offsetIntIndex = offset in findIndex..(findIndex + legalDocumentValue.length - 1)
        if (offsetIntIndex) {
            onPrivacyClick.invoke()
        }
    }
}
