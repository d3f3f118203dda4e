/*
 * Renders one imported transaction as a row: the time sits at the top left, and a text column
 * starting 42dp in holds a title row, the amount and a remark, with a divider indented to the same
 * column below. The item's subtype picks the title: Normal shows its own title, and Transfer shows
 * the two account names joined by an arrow. In a transfer title, TransferTitle's custom measure
 * policy splits the width left after the arrow between the two names.
 */
package com.beltezo.cloud.ui.dataimport.record.detail

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.beltezo.cloud.ui.dataimport.record.ImportRecord
import com.pritaro.ui.controls.SuiDivider
import com.pritaro.ui.controls.body
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.ParagraphCaption2
import com.ixterio.compose.R
import kotlin.math.max
import unnamed.SCThemeHolder

@Composable
internal fun TransImportRecordDetailDataItem(item: ImportRecord.TransactionRecord) {
    Column(
        modifier = Modifier.padding(start = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 内容块
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp)
                .padding(vertical = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The time and the text column overlap inside the same Box. Only the column's 42dp
            // start padding keeps the text clear of the time.
            caption1(item.time, style = TextStyle(color = SCThemeHolder.colors.neutral.support1), modifier = Modifier.offset(y = 1.dp))
            // 主要文字
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 42.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Only the Normal and Transfer subtypes get a title here. Any other subtype
                    // shows just the spacer and the price.
                    if (item is ImportRecord.TransactionRecord.Normal) {
                        // weight(1f) lets the title absorb all the squeezing. The 32dp spacer and
                        // the price keep their natural widths even when the title is long.
                        body(
                            item.title, modifier = Modifier.weight(1f)
                        )
                    } else if(item is ImportRecord.TransactionRecord.Transfer) {
                        // TransferTitle is a RowScope extension, so it applies weight(1f) to
                        // itself and takes the same slot a Normal title would.
                        TransferTitle(item.fromAccount, item.toAccount)
                    }
                    Spacer(modifier = Modifier.width(32.dp))
                    caption1(item.price, style = TextStyle(fontWeight = FontWeight.Medium))
                }
                Spacer(modifier = Modifier.height(8.dp))
                ParagraphCaption2(
                    item.remark,
                    style = TextStyle(
                        color = SCThemeHolder.colors.neutral.support2
                    ),
                )
            }
        }
        // The indent matches the text column's 42dp start padding, so the divider begins under the
        // title rather than under the time.
        SuiDivider(startIndent = 42.dp)
    }
}

/**
 * 转账可能展示为 `A-> B`，但是两个账户名称长度不定，可能存在文字缩略，为优化视觉体验，添加自定义 MeasurePolicy。
 * 主要逻辑为：
 * - 先测量的一段设置 maxWidth=(可用宽度 - 箭头宽度)/2。
 * - A、B 优先测量估算宽度较短的文字(超出范围时显示省略号)，另一段的 maxWidth 为剩余宽度，会多分配前一段未用完的部分
 * - A、箭头、B 依次水平排列，垂直居中。
 */
@Composable
private fun RowScope.TransferTitle(fromAccount: String, toAccount: String) {
    // The measurer only estimates each name's width at 14sp to decide which name is measured
    // first. The real sizes come from measuring the body children.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The policy captures both names and their estimates, so it is rebuilt whenever the density,
    // the measurer or either name changes.
    val measurePolicy: MeasurePolicy = remember(density, textMeasurer, fromAccount, toAccount) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurable: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Indices follow the Layout content order: 0 is the from name, 1 is the arrow and
                // 2 is the to name. The arrow is measured first so that its width, including its
                // horizontal padding, can be subtracted before the names share the rest.
                val arrowPlaceable = measurable[1].measure(
                    constraints.copy(
                        minWidth = 0
                    )
                )
                // For example, with a maxWidth of 300px and an arrow 60px wide, the two names
                // share 240px.
                val availableWidth = constraints.maxWidth - arrowPlaceable.width

                // 估算两段文字宽度，较短的一段优先测量
                val measuredFromText =
                    textMeasurer.measure(fromAccount, TextStyle(fontSize = 14.sp))
                val measuredFromWidth = with(density) { measuredFromText.size.width.toDp() }
                val measuredToText =
                    textMeasurer.measure(toAccount, TextStyle(fontSize = 14.sp))
                val measuredToWidth = with(density) { measuredToText.size.width.toDp() }
                // When the estimates are equal, this branch runs, so the to name is measured
                // first.
                val (fromPlaceable, toPlaceable) = if (measuredFromWidth >= measuredToWidth) {
                    // The shorter name is capped at half, here 120px. If it needs only 80px, the
                    // longer name gets the remaining 160px.
                    val toPlaceable = measurable[2].measure(
                        constraints.copy(
                            minWidth = 0,
                            maxWidth = availableWidth / 2
                        )
                    )
                    measurable[0].measure(
                        constraints.copy(
                            minWidth = 0,
                            maxWidth = (availableWidth - toPlaceable.width)
                        )
                    ) to toPlaceable
                } else {
                    val fromPlaceable = measurable[0].measure(
                        constraints.copy(
                            minWidth = 0,
                            maxWidth = availableWidth / 2
                        )
                    )
                    fromPlaceable to measurable[2].measure(
                        constraints.copy(
                            minWidth = 0,
                            maxWidth = (availableWidth - fromPlaceable.width)
                        )
                    )
                }
                // The layout is as tall as the tallest of the three children. Each child is then
                // centred vertically by offsetting it by half of its leftover height.
                val contentHeight = max(
                    fromPlaceable.height,
                    max(arrowPlaceable.height, toPlaceable.height)
                )
                // The layout reports the full maxWidth however much the names actually used. This
                // fills the weighted slot, so the spacer and the price stay pushed to the right.
                return layout(
                    width = constraints.maxWidth, height = contentHeight
                ) {
                    // The children are placed left to right in from, arrow, to order, each
                    // starting where the previous one ended. placeRelative mirrors these x
                    // positions in right-to-left layouts.
                    var contentOffsetX = 0
                    fromPlaceable.placeRelative(contentOffsetX, (contentHeight - fromPlaceable.height) / 2)
                    contentOffsetX += fromPlaceable.width
                    arrowPlaceable.placeRelative(contentOffsetX, (contentHeight - arrowPlaceable.height) / 2)
                    contentOffsetX += arrowPlaceable.width
                    toPlaceable.placeRelative(contentOffsetX, (contentHeight - toPlaceable.height) / 2)
                }
            }
        }
    }
    // The order of these children must stay in step with the indices in the measure policy.
    // Reordering them would make the policy treat a name as the arrow.
    Layout(
        modifier = Modifier.weight(1f),
        measurePolicy = measurePolicy,
        content = {
            body(fromAccount)
            Image(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(width = 15.dp, height = 7.dp),
                painter = painterResource(R.drawable.icon_trans_transfer),
                contentDescription = "",
            )
            body(toAccount)
        }
    )
}
