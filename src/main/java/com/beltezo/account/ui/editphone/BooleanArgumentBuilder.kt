/*
 * Shared navigation-argument setup that makes an argument a Boolean, false when absent.
 */
package com.beltezo.account.ui.editphone

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

val BooleanArgumentBuilder: NavArgumentBuilder.() -> Unit = {
    type = NavType.BoolType
    defaultValue = false
}
