/*
 * Keeps a single shared composable lambda that draws a 1 dp vertical divider inside a lazy list
 * item, so the login screen can reuse one instance for every divider.
 */
package com.beltezo.account.biz.login.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pritaro.ui.SCTheme

internal object ComposableSingletonsLoginScreenKt {
    /**
     * Built once when the object loads, so every use gets the same lambda.
     */
    val `loginDivider`: @Composable LazyItemScope.() -> Unit = { drawLoginDivider() }

    // Thin vertical divider between list items
    @Composable
    fun LazyItemScope.`drawLoginDivider`(){
        // Padding comes before background, so the colour fills only the height left after the 8 dp
        // top and bottom insets.
        Spacer(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .padding(horizontal = 0.dp, vertical = 8.dp)
                .background(color = SCTheme.colors.divider.primary)
        )
    }
}
