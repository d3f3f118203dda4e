/*
 * Shows the ad config's title as caption text in theme colour slot 19, at most 238 dp wide; a null
 * title renders as an empty string.
 */
package com.beltezo.cloud.ui.report.screen
import unnamed.CulEngineThemeColors

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.pritaro.ui.controls.caption1

@Composable
internal fun AdFloatTitleText(adConfig: ConfigBeanV2) {
    caption1(
        text = adConfig.title ?: "",
        modifier = Modifier.widthIn(max = 238.dp),
        style = TextStyle(color = CulEngineThemeColors.colors.colorSlot19)
    )
}
