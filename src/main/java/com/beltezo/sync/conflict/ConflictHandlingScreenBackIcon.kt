/*
 * Draws a 24 dp tinted back icon that calls onBack when clicked, throttled by a remembered flag
 * and a coroutine job that clears the flag after a delay. Press feedback comes from an alpha tied
 * to the interaction source instead of a ripple.
 */
package com.beltezo.sync.conflict

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.ixterio.compose.ext.autoPressAlpha
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
internal fun ConflictHandlingScreenBackIcon(
    onBack: () -> Unit
) {
    val painter = painterResource(DrawableResources.CommonIcons.back)

    val interaction = remember { MutableInteractionSource() }
    // True while the throttle window is open; clicks seen while it is true skip onBack.
    val toggleTest = remember { mutableStateOf(false) }
    // Holds the pending reset job so a new click can cancel it and restart the window.
    val toggleJob = remember { mutableStateOf<Job?>(null) }
    val scope = rememberCoroutineScope()
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier.size(24.dp)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = {
                    // Throttle: ignore repeated clicks within 300 ms
                    if (!toggleTest.value) {
                        onBack()
                    }
                    toggleTest.value = true
                    toggleJob.value?.cancel()
                    toggleJob.value = scope.launch {
                        if (toggleTest.value) {
                            // Each click cancels and relaunches this job, so clicks every 200 ms
                            // keep the flag set until 300 ms after the last one.
                            delay(300L)
                            toggleTest.value = false
                        }
                    }
                }
            )
            .alpha(interaction.autoPressAlpha()),
        colorFilter = ColorFilter.tint(SCThemeHolder.colors.icon.tint)
    )
}
