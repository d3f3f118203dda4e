/*
 * Provides a suspend block that shows the given modal bottom sheet and ignores the coroutine scope
 * it receives.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class ShowSheetAction(private val sheetState: ModalBottomSheetState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sheetState.show()
    }
}
