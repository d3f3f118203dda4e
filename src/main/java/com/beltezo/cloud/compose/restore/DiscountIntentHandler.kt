/*
 * Turns an intent callback into a function that, for any intent including null, launches a
 * coroutine in the given scope that shows the bottom sheet again.
 */
package com.beltezo.cloud.compose.restore

import android.content.Intent

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 收到返回结果后重新展示底部弹窗
 */
@OptIn(ExperimentalMaterialApi::class)
class DiscountIntentHandler(
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState
) : (Intent?) -> Unit {
    override fun invoke(intent: Intent?) {
        scope.launch { showDiscountSheet(sheetState) }
    }
}
