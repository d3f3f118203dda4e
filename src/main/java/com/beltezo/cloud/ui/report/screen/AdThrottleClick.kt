/*
 * Builds the click modifier for an ad, where each accepted click opens the config's gotoUrl and
 * reports its clickUrl. When throttling is on, a remembered clicked flag disables the clickable,
 * and a LaunchedEffect keyed on that flag clears it after throttleTime ms.
 */
package com.beltezo.cloud.ui.report.screen
import unnamed.AdMasterHelper
import unnamed.CustomerServiceHelper

import android.content.Context
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import kotlinx.coroutines.delay

/**
 * Ad click modifier; with [enabledThrottle] further clicks are ignored for [throttleTime] ms after a click.
 */
@Composable
fun Modifier.throttleClick(
    enabledThrottle: Boolean,
    throttleTime: Long,
    enabled: Boolean,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    context: Context,
    adConfig: ConfigBeanV2
): Modifier {
    return if (enabledThrottle) {
        var clicked by remember { mutableStateOf(false) }
        // The effect restarts whenever clicked changes: becoming true starts the delay, and the
        // later reset to false restarts it again, which then does nothing.
        LaunchedEffect(key1 = clicked) {
            if (clicked) {
                delay(throttleTime)
                // Clicked is true at this point, so flipping it sets it to false; with
                // throttleTime 500, clicks stay disabled for 500 ms.
                clicked = !clicked
            }
        }
        // Clicks are accepted only while the caller's enabled is true and no throttle window is
        // open.
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled && !clicked,
            onClick = {
                clicked = true
                CustomerServiceHelper.openUrl(context, adConfig.gotoUrl)
                AdMasterHelper.getInstance().reportClickUrls(adConfig.clickUrl)
            })
    } else {
        // Without throttling, every click opens the URL and reports it, as long as enabled is
        // true.
        this.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClick = {
                CustomerServiceHelper.openUrl(context, adConfig.gotoUrl)
                AdMasterHelper.getInstance().reportClickUrls(adConfig.clickUrl)
            })
    }
}
