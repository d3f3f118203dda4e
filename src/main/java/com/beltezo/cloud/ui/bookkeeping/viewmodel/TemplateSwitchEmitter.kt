/*
 * Collects string switch states from a flow and reports whether each equals the OPEN state,
 * skipping empty strings.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.data.kv.AccountKvUtils.TemplateRemindSwitch
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将模板提醒开关的状态值转换为是否开启并回调，空值时不回调。
 */
class TemplateSwitchEmitter(
    private val onSwitchState: (Boolean) -> Unit,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        emitTemplateSwitchState(value)
    }

    suspend fun emitTemplateSwitchState(value: String) {
        if (value.isEmpty()) return
        // A non-numeric value makes toInt throw NumberFormatException.
        onSwitchState(value.toInt() == TemplateRemindSwitch.OPEN.state)
    }
}
