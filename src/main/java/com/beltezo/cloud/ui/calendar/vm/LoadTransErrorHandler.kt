/*
 * Handles a failed load of one day's transactions. Cancellation returns silently, and any other
 * throwable is logged. A toast and a cleared loading state follow only under the condition below.
 */
package com.beltezo.cloud.ui.calendar.vm

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update
import unnamed.LogHelper
import unnamed.ToastUtils
import unnamed.ErrorMessage

internal class LoadTransErrorHandler(
    private val hasCacheData: Ref.BooleanRef,
    private val needUpdate: Function0<Boolean>,
    private val viewModel: CalendarTransVM
)
    : Function1<Throwable, Unit> {

    override operator fun invoke(exception: Throwable) {
        if (exception is CancellationException) { return }
        LogHelper.logCaught("\u795e\u8c61\u4e91\u8d26\u672c", "suicloud", "CalendarTransVM", exception)
        // Both must hold: no cache entry existed for the day, and that day is still the selected
        // one. Otherwise the visible list and loading flags stay untouched.
        if (!hasCacheData.element && needUpdate.invoke()) {
            // 若读取缓存数据失败，则需要异常上报
            ToastUtils.show(ErrorMessage.message(exception) ?: "流水数据加载失败")
            // 加载结束
            viewModel.mutableUiState.update {
                it.copy(
                    transLoading = false,
                    selectTransList = emptyList()
                )
            }
        }
    }
}
