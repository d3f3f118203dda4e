/*
 * Draws the trailing part of an ad float button inside a Row: a 4 dp gap, the config's button
 * copywriter text in semibold, then a 12 dp right-arrow icon.
 */
package com.beltezo.cloud.ui.report.screen
import unnamed.DrawableResources
import unnamed.ThemeColors2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.beltezo.biz.adrequester.response.ConfigBeanV2
import com.pritaro.ui.controls.caption1

@Composable
internal fun RowScope.AdFloatButtonContent(adConfig: ConfigBeanV2) {
    Spacer(modifier = Modifier.width(4.dp))
    // A null buttonCopywriter renders as an empty string, so the gap and arrow still appear with
    // no label.
    caption1(
        text = adConfig.buttonCopywriter ?: "",
        style = TextStyle(color = ThemeColors2.colorSlot41, fontWeight = FontWeight.SemiBold)
    )
    // The icon is tinted with the same colorSlot41 as the text, and the RowScope receiver is what
    // makes align(Alignment.CenterVertically) available here.
    Image(
        painter = painterResource(DrawableResources.AssistIcons.assistArrowRightSmall),
        contentDescription = null,
        modifier = Modifier
            .size(12.dp)
            .align(Alignment.CenterVertically),
        colorFilter = ColorFilter.tint(ThemeColors2.colorSlot41)
    )
}
