/*
 * Launches a coroutine on the given scope that sets the shared load-more flag to true.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

//加载更多
fun ReportLibraryAtEndLaunch(
    coroutineScope: CoroutineScope,
    atEnd: MutableState<Boolean>
) {
    coroutineScope.launch {
        atEnd.value = true
    }
}
