package com.beltezo.biz.bookmigrate

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

//取消迁移按钮
internal class BookMigrateRouteCancel(private val navController: NavHostController,
                                      private val onClick: (String, Any?) -> Unit) {
    /**
     * 构建子元素
     */
    @Composable
    fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Navigation and clicks are handed to CancelMigrate.
        CancelMigrate(navController, onClick)
    }
}
