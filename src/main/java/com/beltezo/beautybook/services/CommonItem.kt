package com.beltezo.beautybook.services

/** A row of CommonWheelAdapter: an optional icon and an optional name. */
data class CommonItem(
    val iconResId: Int? = null,
    val name: String? = null,
)
