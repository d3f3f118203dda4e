/*
 * Suspends while the given modal bottom sheet animates to its shown state.
 */
package com.beltezo.account.ui.editphone

import androidx.compose.material.ModalBottomSheetState

internal suspend fun showBottomSheet(sheetState: ModalBottomSheetState) = sheetState.show()
