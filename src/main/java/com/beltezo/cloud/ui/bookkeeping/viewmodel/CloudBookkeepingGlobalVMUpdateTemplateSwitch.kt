/*
 * Saves the template reminder switch globally as "1" or "0", the values the switch query parses.
 */
package com.beltezo.cloud.ui.bookkeeping.viewmodel

import com.beltezo.cloud.manager.ConfigManager

suspend fun updateTemplateSwitch(isOpen: Boolean) {
    val setValue = if (isOpen) {
        "1"
    } else {
        "0"
    }
    ConfigManager.setGlobalConfig(key = "transaction.tpl.remind.switch", value = setValue)
}
