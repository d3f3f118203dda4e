/*
 * Builds the fixed header of the custom style list: a "预览" caption, one sample transaction card
 * rendered with the injected TransItemCardConfig, and a "流水自定义" caption. Only config comes from
 * outside, so the sample card changes only with the current style settings.
 */
package com.beltezo.cloud.ui.supertrans.customstyle

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import unnamed.TransItemCardConfig
import unnamed.TransItem
import com.beltezo.cloud.ui.supertrans.widget.realTransItemCard
import com.pritaro.ui.controls.caption1
import unnamed.ColorSlot66
import unnamed.SCThemeHolder

/**
 * 列表头部：“预览”标题、示例流水卡片以及“流水自定义”标题
 */
internal class BodyItemContent(
    private val config: TransItemCardConfig,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // One top-aligned, start-aligned column, so the two captions and the preview stack in
        // order without extra spacing.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            caption1(
                text = "预览",
                modifier = Modifier.padding(start = 16.dp, top = 20.dp, bottom = 10.dp),
                textStyle = TextStyle(color = SCThemeHolder.colors.colorPalette.colorSlot30),
            )
            // The outer box fixes the preview area at 110dp high and full width, so the header
            // height stays the same whatever the card draws.
            Box(
                modifier = Modifier
                    .height(110.dp)
                    .fillMaxWidth()
            ) {
                // Padding comes before clip, so the 8dp rounded corners are clipped on the card
                // inside the 10dp side inset rather than on the full-width box.
                Box(
                    modifier = Modifier.padding(horizontal = 10.dp)
                        .clip(RoundedCornerShape(8.dp))
                ) {
                    // The amount color is set to ColorSlot66 directly rather than read from
                    // SCThemeHolder like the caption colors.
                    val tintColor = ColorSlot66
                    // Every field of the sample TransItem is hard-coded. clickable is false and
                    // both callbacks have empty bodies, so the preview does nothing on taps.
                    realTransItemCard(
                        transItem = TransItem(
                            title = "早中晚餐",
                            iconRes = com.beltezo.cloud.R.drawable.ic_trans_catering_category_default,
                            money = "660.00",
                            tradeTime = 1679023828000,
                            remark = "第一次带爸妈下馆子",
                            accountName = "信用卡账户",
                            projectName = "父母",
                            merchantName = "生活日常",
                            memberName = "餐馆",
                            moneyColor = tintColor,
                            creator = TransItem.Modifier(
                                "",
                                "小明", "小明",
                                com.beltezo.cloud.R.drawable.icon_common_avater),
                            editable = true,
                        ),
                        clickable = false,
                        config = config,
                        onTransItemClick = {
                        },
                        onPhotoClick = { _, _ ->

                        })
                }
            }
            // Same style as the first caption, but with 24dp top padding instead of 20dp to set it
            // apart from the preview above.
            caption1(
                text = "流水自定义",
                modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 10.dp),
                textStyle = TextStyle(color = SCThemeHolder.colors.colorPalette.colorSlot30),
            )
        }
    }
}
