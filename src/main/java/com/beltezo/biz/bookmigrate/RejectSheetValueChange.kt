/*
 * Stateless callback that answers false for every ModalBottomSheetValue it receives.
 */
package com.beltezo.biz.bookmigrate

import androidx.compose.material.ModalBottomSheetValue

internal object RejectSheetValueChange : (ModalBottomSheetValue) -> Boolean {
    operator override fun invoke(it: ModalBottomSheetValue): Boolean {
        return false
    }
}
