/*
 * Reports the template reminder switch as a Boolean on every emitted config value.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.manager.ConfigManager

suspend fun queryTemplateSwitchState(collectHandle: (Boolean) -> Unit) {
    ConfigManager.observeConfig(key = "transaction.tpl.remind.switch").collect { value ->
        val isOpen =
            runCatching { value.toIntOrNull() == 1 }.getOrDefault(false)
        collectHandle.invoke(isOpen)
    }
}
