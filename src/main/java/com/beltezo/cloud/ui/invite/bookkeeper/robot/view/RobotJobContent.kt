/*
 * Renders one robot job as a fixed-height Compose row. It first parses the job's JSON content into
 * a nullable content object. The row then shows the job image, a header line with name, amount and
 * template type, and a rounded second line with an optional status tag, the repeat strategy and
 * the next trigger time. The single alpha value is applied to the image, every text color and the
 * tag colors, so the whole row can be dimmed together. Every field read from the parsed content
 * falls back to an empty string when the parse result is null.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.data.NotifyType
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.ui.robot.model.RobotJob
import com.beltezo.cloud.ui.robot.model.RobotJobStatusEnum
import com.beltezo.cloud.ui.robot.view.RobotJobTag
import com.beltezo.widget.R
import com.pritaro.ui.controls.tag
import com.pritaro.ui.controls.TagSize
import com.pritaro.ui.controls.TagStyle
import com.pritaro.ui.controls.caption1
import com.pritaro.ui.controls.caption2
import com.pritaro.ui.controls.title2
import unnamed.ColorPalette
import unnamed.DateUtil
import unnamed.JsonUtils3
import unnamed.RobotJobContent as RobotJobContentData
import unnamed.SCThemeHolder

@Composable
fun RobotJobContent(
    modifier: Modifier = Modifier,
    robotJob: RobotJob,
    robotImgUrl: String? = null,
    isShowRobotIcon: Boolean = false, //是否展示机器人头像
    isNeedShowTag: Boolean = true, //是否需要展示Tag
    alpha: Float = 1f
) {
    // This parse is not wrapped in remember, so it runs again on every recomposition. Its result
    // is nullable, and each later read goes through ?. with an empty-string fallback. A null
    // result therefore shows an empty name, an empty amount and the caption " ()".
    val job = JsonUtils3.fromJsonType<RobotJobContentData?>(
        RobotJobContentData::class.java,
        robotJob.jobContent
    )
    // The width is the screen width minus 48dp, so a 360dp-wide screen gives a 312dp row. The
    // caller's modifier is chained after the built-in width, height and padding, so those are
    // applied first.
    Row(
        modifier = Modifier
            .width(LocalConfiguration.current.screenWidthDp.dp - 48.dp)
            .height(88.dp)
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The job image comes from the RobotJob extension jobImgPainter and is dimmed by the same
        // alpha as the texts.
        Image(
            modifier = Modifier
                .size(32.dp),
            painter = robotJob.jobImgPainter(),
            contentDescription = null,
            alpha = alpha
        )
        Spacer(modifier = Modifier.width(8.dp))
        var contentWidth by remember { mutableStateOf(0) }
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(32.dp)
                    .onSizeChanged {
                        contentWidth = it.width
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A weight with fill set to false lets a long name shrink to leave room for the
                // amount and type that follow. A short name keeps only its own width instead of
                // stretching.
                title2(
                    job?.name ?: "",
                    modifier = Modifier.weight(1f, false),
                    style = TextStyle(
                        color = SCThemeHolder.getColors()
                            .text().primary().copy(alpha = alpha)
                    )
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The amount color depends on jobTemplateType. It uses paletteColor24 when the
                // type equals the INCOME title and paletteColor20 when it equals the PAYOUT title.
                // Any other value, including a null job, falls back to the primary text color, and
                // alpha is applied after the choice.
                Text(
                    job?.amount ?: "",
                    style = TextStyle(
                        color = (if (job?.jobTemplateType == TradeType.INCOME.title) {
                            ColorPalette.paletteColor24
                        } else if (job?.jobTemplateType == TradeType.PAYOUT.title) {
                            ColorPalette.paletteColor20
                        } else {
                            SCThemeHolder.getColors().text().primary()
                        }).copy(alpha = alpha),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(
                            Font(R.font.sui_number_regular)
                        )
                    )
                )
                // The template type is wrapped in parentheses with a leading space, so a type "T"
                // renders as " (T)" right after the amount.
                caption1(
                    text = " (${job?.jobTemplateType ?: ""})",
                    style = TextStyle(
                        color = SCThemeHolder.getColors()
                            .text().secondary().copy(alpha = alpha)
                    )
                )
            }

            // The background shape keeps the top-start corner square and rounds the other three
            // corners by 8dp.
            Row(
                modifier = Modifier
                    .height(28.dp)
                    .background(
                        SCThemeHolder.getColors().background().tag,
                        RoundedCornerShape(0.dp, 8.dp, 8.dp, 8.dp)
                    )
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Applies the given alpha to the tag's border and content colors
                val tagAlpha: TagStyle.(Float) -> TagStyle = { value ->
                    borderColor = borderColor.copy(alpha = value)
                    contentColor = contentColor.copy(alpha = value)
                    this
                }
                // When isNeedShowTag is false, neither a tag nor its trailing 4dp spacer is added,
                // and only the schedule caption shows.
                if (isNeedShowTag) {
                    // isShowRobotIcon takes precedence over jobStatus. When it is set, a blue
                    // RobotJobTag is shown using robotImgUrl, and the job status is not consulted.
                    if (isShowRobotIcon) {
                        RobotJobTag(
                            label = "自动入账",
                            tagUrl = robotImgUrl,
                            tagSize = TagSize.Small,
                            tagStyle = TagStyle.Blue.tagAlpha(alpha)
                        )
                    } else {
                        // Only the IS_UNABLE status gives the gray "not executed" label. Every
                        // other status value, including unrecognized ones, gives the blue
                        // "executing" label.
                        when (robotJob.jobStatus) {
                            RobotJobStatusEnum.IS_UNABLE.status -> tag(text = "自动入账·未执行",
                                size = TagSize.Small,
                                style = TagStyle.Gray2.tagAlpha(alpha))
                            else -> tag(text = "自动入账·执行中",
                                size = TagSize.Small,
                                style = TagStyle.Blue.tagAlpha(alpha))
                        }
                    }
                    Spacer(modifier = Modifier.width(4.dp))
                }
                // The caption joins the repeat-strategy title from NotifyType with the formatted
                // next trigger time. A null nextTriggerTime is replaced by "0", so 0L is what gets
                // formatted.
                caption2(
                    text = "${NotifyType.findByValue(robotJob.repeatStrategy).title}·" +
                            "下次 ${DateUtil.formatDateTimeMinute((robotJob.nextTriggerTime ?: "0").toLong())}",
                    style = TextStyle(
                        color = SCThemeHolder.getColors().text().tertiary().copy(alpha = alpha)
                    )
                )
            }
        }
    }
}
