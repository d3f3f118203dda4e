/*
 * Keeps two vertical spacer lambdas as object fields so the same instances are reused: a 12 dp top
 * gap and an 8 dp item gap.
 */
package com.beltezo.cloud.compose.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Lambda instances for role member composables.
 */
object RoleMemberContentUIComposableSingletons {
    val topSpacerLambda = @Composable {
        Spacer(modifier = Modifier.height(12.dp))
    }

    /**
     * Takes a LazyItemScope, so it has the shape of a lazy list item block.
     */
    val itemSpacerLambda = @Composable { scope: LazyItemScope ->
        Spacer(modifier = Modifier.height(8.dp))
    }
}
