package com.beltezo.cloud.ui.basicdata.selector

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.pritaro.ui.providerSuiColorsForTheme
import unnamed.DrawableResources
import unnamed.SCThemeHolder

@Composable
fun CloudCategoryLabelItem(
    @DrawableRes icon: Int,
    title: String,
    script: String,
    onClick: () -> Unit,
) {
    // Remembered so the same source survives recomposition; a new one would lose the pressed
    // state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Background switches to the pressed color while the item is held down
    val bgColor = if (isPressed) SCThemeHolder.colors.background().pressed().item()
    else SCThemeHolder.colors.background().item()

    // The clickable shares interactionSource with the pressed-state read above and passes a null
    // indication, so there is no ripple and the background color is the only press feedback.
    Box(
        modifier = Modifier
            .background(bgColor)
            .clickable(interactionSource, null, onClick = onClick)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(start = 16.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the title as its description; the trailing arrow is decorative and has none.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = icon),
                tint = SCThemeHolder.colors.icon().primary(),
                contentDescription = title
            )
            // Weight 1f lets the text take the remaining width, keeping the arrow at the end.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.weight(1f)
            ) {
                title2(title)
                caption1(
                    text = script,
                    style = TextStyle(color = SCThemeHolder.colors.text().secondary())
                )
            }
            // Row spacing applies on both sides of this spacer, so the gap between text and arrow
            // is 8 + 10 + 8 = 26dp.
            Spacer(modifier = Modifier.width(10.dp))
            Icon(
                modifier = Modifier.size(12.dp),
                painter = painterResource(id = DrawableResources.AssistIcons.assistArrowRight),
                contentDescription = null,
                tint = SCThemeHolder.colors.icon().secondary()
            )

        }
    }

}

/**
 * This overload takes no parameters and is rendered in both day and night mode.
 */
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun CloudCategoryLabelItem() {
    providerSuiColorsForTheme {
        Box(modifier = Modifier.background(SCThemeHolder.colors.background().item())) {
            CloudCategoryLabelItem(
                DrawableResources.CommonIcons.plusCircle,
                "支出分类",
                "查看支出分类统计，或自定义支出分类"
            ) {

            }
        }
    }
}
