package com.beltezo.account.ui.editphone

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Gives string nav arguments an empty default, so routes may omit them.
 */
val StringArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.StringType
    defaultValue = ""
}
