package com.beltezo.cloud.ui.dataimport.confirm

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry

/**
 * Shared composable lambdas of the transaction import tag picker screen.
 */
object ComposableSingletonsTransImportTagPickerScreenKt {
    // Content of the tag picker navigation destination
    var tagPickerDestination: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
        TransImportTagPickerContent()
    }

    /**
     * An 8 dp gap, wider than the 6 dp spacers of the confirm screen; held as a var, so
     * reassignment affects every later use.
     */
    var spacerItem: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(8.dp))
    }
}
