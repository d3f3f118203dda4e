/*
 * A slot run inside an AnimatedVisibility scope that fills its space with the tab indicator shadow
 * drawable.
 */
package com.beltezo.cloud.ui.report.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.beltezo.cloud.R

/**
 * The scope receiver is never read, so all animation comes from the enclosing AnimatedVisibility.
 */
internal val reportLibraryAnimatedVisibilityLambda: @Composable (AnimatedVisibilityScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.indicator_tab_book_keeping_shadow),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
        )
    }
