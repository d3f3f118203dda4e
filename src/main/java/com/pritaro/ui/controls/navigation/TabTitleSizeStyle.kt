package com.pritaro.ui.controls.navigation

/**
 * style for tab title
 */
enum class TabTitleSizeStyle {
    /**
     * Only two sizes exist; a `when` over this enum must handle both.
     */
    NORMAL,

    SMALL
}
