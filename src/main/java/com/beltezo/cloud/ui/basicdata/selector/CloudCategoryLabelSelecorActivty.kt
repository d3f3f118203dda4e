/*
 * Shows a menu screen of six rows, each opening the same tag-list route with a different
 * TagTypeForPicker. onCreate builds one Compose column in which CloudCategoryLabelItem rows are
 * grouped into card-coloured blocks separated by 8dp gaps. Tapping a row calls navigateToTagList,
 * and five of the six rows first log a click event. CloudCategoryLabelItem draws one row, with its
 * press feedback driven by the row's own interaction source. A parameterless overload previews a
 * sample row in light and night modes.
 */
package com.beltezo.cloud.ui.basicdata.selector

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.suiThemeImmersion
import unnamed.DrawableResources.CommonIcons
import unnamed.EventTracker6
import unnamed.SCThemeHolder
import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.title2
import com.pritaro.ui.providerSuiColorsForTheme
import unnamed.DrawableResources

/**
 * Holds no state of its own, and every row leads to the same route, differing only in the type
 * passed along.
 */
class CloudCategoryLabelSelecorActivty : BaseActivity() {

    /**
     * Only the value string of the given TagTypeForPicker travels with the route, under the
     * extra_tag_type key. For example, the expense row sends PayoutCategory.value.
     */
    private fun navigateToTagList(type: TagTypeForPicker) {
        MRouter.get()
            .build("/cloudbook/cloud_category_tag_activity")
            .withString("extra_tag_type", type.value)
            .navigation(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            suiThemeImmersion {
                // Fills the screen with the page background. The 8dp Spacers below leave that
                // colour visible between the card-coloured groups.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SCThemeHolder.colors.background.page),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The left icon only finishes this activity, and no right icon is shown.
                    SuiCommonTopBar(title = "分类标签", leftIconClick = { finish() }, rightIcon = null)
                    // Uses the card background so the two category rows read as one block.
                    // SuiDivider draws the line between them.
                    Column(
                        modifier = Modifier
                            .background(SCThemeHolder.colors.background.card),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        CloudCategoryLabelItem(
                            icon = CommonIcons.minusCircle,
                            title = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_0),
                            script = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_1),
                            onClick = {
                                EventTracker6.logClickEvent("更多_支出分类管理")
                                navigateToTagList(TagTypeForPicker.PayoutCategory)
                            }
                        )
                        // A 48dp indent starts the divider where the row text begins: 16dp start
                        // padding, plus the 24dp icon, plus 8dp of spacing.
                        SuiDivider(startIndent = 48.dp)
                        CloudCategoryLabelItem(
                            icon = CommonIcons.plusCircle,
                            title = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_2),
                            script = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_3),
                            onClick = {
                                EventTracker6.logClickEvent("更多_收入分类管理")
                                navigateToTagList(TagTypeForPicker.IncomeCategory)
                            }
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Sits outside any card Column, so it has no shared card background. Its row
                    // colour comes from CloudCategoryLabelItem itself.
                    CloudCategoryLabelItem(
                        icon = CommonIcons.creditCard,
                        title = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_4),
                        script = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_5),
                        onClick = {
                            EventTracker6.logClickEvent("更多_账户管理")
                            navigateToTagList(TagTypeForPicker.Account)
                        }
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Groups the member, merchant and project rows into one card block, divided
                    // the same way as the first block.
                    Column(
                        modifier = Modifier
                            .background(SCThemeHolder.colors.background.card),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        CloudCategoryLabelItem(
                            icon = CommonIcons.customer,
                            title = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_6),
                            script = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_7),
                            onClick = {
                                EventTracker6.logClickEvent("更多_成员管理")
                                navigateToTagList(TagTypeForPicker.Member)
                            }
                        )
                        SuiDivider(startIndent = 48.dp)
                        CloudCategoryLabelItem(
                            icon = CommonIcons.shop,
                            title = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_8),
                            script = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_9),
                            onClick = {
                                EventTracker6.logClickEvent("更多_商家管理")
                                navigateToTagList(TagTypeForPicker.Merchant)
                            }
                        )
                        SuiDivider(startIndent = 48.dp)
                        // Unlike the other rows, it goes straight to navigateToTagList without
                        // logging an event.
                        CloudCategoryLabelItem(
                            icon = CommonIcons.starSquare,
                            title = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_10),
                            script = stringResource(id = R.string.CloudCategoryLabelSelectorActivity_res_id_11),
                            onClick = {
                                navigateToTagList(TagTypeForPicker.Project)
                            }
                        )
                    }

                }
            }
        }
    }
}

// ===== moved from CloudCategoryLabelSelecorActivty.2.kt
@Composable
fun CloudCategoryLabelItem(
    @DrawableRes icon: Int,
    title: String,
    script: String,
    onClick: () -> Unit,
) {
    // Remembered so the same source lives across recompositions. The clickable below and the
    // pressed-state reader must share it, or the press would never show in the colour.
    val interactionSource = remember { MutableInteractionSource() }
    // Recomposes this row whenever a press starts or ends on the shared source.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Background switches to the pressed color while the item is held down
    val bgColor = if (isPressed) SCThemeHolder.colors.background().pressed()
    else SCThemeHolder.colors.background().item()

    // The indication is null, so there is no ripple. The only press feedback is the colour switch
    // above.
    Box(
        modifier = Modifier
            .background(bgColor)
            .clickable(interactionSource, null, onClick = onClick)
    ) {
        // Every row is a fixed 64dp tall. Arrangement.spacedBy adds 8dp between each pair of
        // children: icon, text column, spacer and arrow.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .padding(start = 16.dp, end = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title doubles as the content description, so accessibility services announce the
            // same text that is shown.
            Icon(
                modifier = Modifier.size(24.dp),
                painter = painterResource(id = icon),
                tint = SCThemeHolder.colors.icon().primary(),
                contentDescription = title
            )
            // weight(1f) gives the text column all leftover width, which pushes the arrow to the
            // trailing edge whatever the text length.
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
            // Together with spacedBy on both sides, this leaves 8 + 10 + 8 = 26dp between the text
            // column and the arrow.
            Spacer(modifier = Modifier.width(10.dp))
            // Decorative, so it has no content description. It is tinted with the secondary icon
            // colour, not the primary one used for the leading icon.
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
 * An overload with no parameters, so it does not clash with the four-parameter
 * CloudCategoryLabelItem. The two Preview annotations render it once in the default mode and once
 * with UI_MODE_NIGHT_YES.
 */
@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun CloudCategoryLabelItem() {
    // Wraps the sample in providerSuiColorsForTheme, because SCThemeHolder colours are read both
    // here and inside the item.
    providerSuiColorsForTheme {
        Box(modifier = Modifier.background(SCThemeHolder.colors.background().item())) {
            // The trailing empty lambda binds to onClick, so tapping the preview does nothing.
            CloudCategoryLabelItem(
                DrawableResources.CommonIcons.plusCircle,
                "支出分类",
                "查看支出分类统计，或自定义支出分类"
            ) {

            }
        }
    }
}
