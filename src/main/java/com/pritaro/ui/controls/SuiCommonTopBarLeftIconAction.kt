package com.pritaro.ui.controls

// Forwards the click only when a left icon is shown.
class SuiCommonTopBarLeftIconAction(
    private val leftIcon: Int?,
    private val leftIconClick: () -> Unit
) : () -> Unit {
    /**
     * With leftIcon null the click is swallowed and leftIconClick never runs.
     */
    override fun invoke() {
        if (leftIcon != null) {
            leftIconClick()
        }
    }
}
