package com.pritaro.ui.controls

// Forwards the click only when a right icon is shown.
class SuiCommonTopBarRightIconAction(
    private val rightIcon: Int?,
    private val rightIconClick: () -> Unit
) : () -> Unit {
    /**
     * With rightIcon null the click is swallowed and rightIconClick never runs.
     */
    override fun invoke() {
        if (rightIcon != null) {
            rightIconClick()
        }
    }
}
