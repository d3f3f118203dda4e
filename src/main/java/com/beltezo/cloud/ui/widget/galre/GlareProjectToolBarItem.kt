/*
 * Describes one toolbar button: optional drawable resources for the icon and its shadow, an
 * accessibility label, and a click handler.
 */
package com.beltezo.cloud.ui.widget.galre

import androidx.annotation.DrawableRes

data class GlareProjectToolBarItem(
    @DrawableRes
    val icon: Int? = null,
    @DrawableRes
    val shadowIcon: Int? = null,
    val contentDescription: String? = null,
    val onClick: () -> Unit = {}
)
