/*
 * Builds the migration dialog body: a full-width column on the theme background, at most 650dp
 * tall, with a title above a migration card. The card's items and status both come from the
 * bookMigrateStatus state, and the column recomposes when that state changes because its value is
 * read during composition.
 */
package com.beltezo.biz.bookmigrate

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import unnamed.MigrateUiState
import unnamed.SCThemeHolder

internal class BookMigrateRouteContent(private val title: String,
                                       private val userName: String,
                                       private val isMigratedMode: Boolean,
                                       private val navController: NavHostController,
                                       private val onClick: (String, Any?) -> Unit,
                                       private val bookMigrateStatus: State<MigrateUiState>) {
    /**
     * 构建子元素
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // heightIn sets only a maximum, so a shorter body keeps its own height, and a taller one
        // is capped at 650dp.
        Column(modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = 650.dp)
            .background(SCThemeHolder.colors.baseColors().background()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            DialogTitle(title, userName, isMigratedMode)

            // Items and status are read from the same state value in one composition, so they stay
            // in step with each other.
            MigrateCard(
                isMigratedMode,
                bookMigrateStatus.value.items,
                navController,
                bookMigrateStatus.value.status,
                onClick
            )
        }
    }
}
