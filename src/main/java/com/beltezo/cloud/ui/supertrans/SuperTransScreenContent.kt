package com.beltezo.cloud.ui.supertrans

import androidx.compose.runtime.Composable

/**
 * Forwards directly to Content, passing the view model and the sheet opener through unchanged.
 */
@Composable
fun SuperTransScreenContent(
    vm: SuperTransVM,
    openSheet: (SuperTransVM.BottomSheetType) -> Unit
) {
    Content(vm, openSheet)
}
