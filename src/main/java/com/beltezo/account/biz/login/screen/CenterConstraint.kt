/*
 * Holds one shared constraint block, reached through a static instance, that centers an element on
 * its parent.
 */
package com.beltezo.account.biz.login.screen

import androidx.constraintlayout.compose.ConstrainScope

internal class CenterConstraint: (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.centerTo(scope.parent)
    }

    companion object {
        @JvmStatic
        val instance = CenterConstraint()
    }
}
