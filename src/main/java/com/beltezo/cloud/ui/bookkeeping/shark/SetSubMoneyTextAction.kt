/*
 * Function object that overwrites the captured subMoneyText state with each string it receives.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import androidx.compose.runtime.MutableState

/** 将新的文本写入子金额文本状态。 */
internal class SetSubMoneyTextAction(
    private val subMoneyText: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(subMoneyText: String) {
        // this. is required because the parameter shadows the field of the same name.
        this.subMoneyText.value = subMoneyText
    }
}
