package com.pritaro.ui.controls

/** A row of a wheel picker: one of its values, or an empty row padding either end. */
sealed interface WheelPickerItem {
    data class Normal(val value: Any?) : WheelPickerItem

    data object Spacer : WheelPickerItem
}
