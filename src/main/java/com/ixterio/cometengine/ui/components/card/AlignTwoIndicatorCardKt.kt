/*
 * Renders a one-row clickable card that draws a title at the left edge and up to two label/value
 * indicator pairs packed against the right edge, all on a single Canvas. Texts come from the
 * node's TextNodes, or their raw values when useDefaultValue is set, and money values are masked
 * while LocalHideMoney is on. Inside the draw block, three shared Paints are sized and given
 * fonts, then the title is cut to the longest prefix that fits beside the indicators. If the
 * indicators still do not fit, the value font shrinks step by step. Drawing then walks from right
 * to left, with a running offset placing each piece.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.ResourcesCompat
import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.AlignTwoIndicatorCardNode
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.ui.screen.LocalHideMoney
import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.centerBaselineOffset
import unnamed.isMoneyNode
import unnamed.parseColorOrNull

/**
 * 两列指标名称对齐卡片
 */
@Composable
fun AlignTwoIndicatorCard(
    node: AlignTwoIndicatorCardNode,
    useDefaultValue: Boolean = false
) {
    // Remembered so the ripple keeps one interaction source across recompositions. Clicks are
    // enabled only when node.enableClick() allows it.
    val source = remember { MutableInteractionSource() }
    val ctx = LocalContext.current
    val hideMoney = LocalHideMoney.current
    val modifier = Modifier
        .clickable(
            interactionSource = source,
            indication = ripple(),
            enabled = node.enableClick(),
        ) { node.performClick(ctx) }
        .background(CulEngineThemeColors.colors.textColor)
        .height(AppWidgetDimens.rowHeight)

    // Local helper that resolves a TextNode to display text. A null node gives an empty string.
    @Composable
    fun getFillText(textNode: TextNode?): String {
        return textNode?.let { tn ->
            when {
                // Preview mode shows the node's raw value and skips resolution and masking
                // entirely.
                useDefaultValue -> tn.value
                else -> {
                    val value = node.getValue(tn, true)
                    // Masking needs all three conditions, so an empty money value stays empty and
                    // is not replaced with asterisks.
                    if (value.isNotEmpty() && tn.isMoneyNode() && hideMoney) {
                        "****"
                    } else {
                        value
                    }
                }
            }
        }.orEmpty()
    }

    // The indicator texts are var but are never reassigned. Only the title is shortened later,
    // through its own copy inside the draw block.
    val fullTitleText: String = getFillText(node.titleNode)
    var indicator1LabelText: String = getFillText(node.indicator1LabelNode)
    var indicator1ValueText: String = getFillText(node.indicator1ValueNode)
    var indicator2LabelText: String = getFillText(node.indicator2LabelNode)
    var indicator2ValueText: String = getFillText(node.indicator2ValueNode)

    val colors = CulEngineThemeColors.colors

    // The Paints are created on every recomposition and then mutated by the draw lambda for size,
    // typeface and color, so each pass starts from default settings.
    val titleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val indicatorLabelTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    val indicatorValueTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .padding(horizontal = AppWidgetDimens.mediumPadding)
        ) {

            // This working copy is what subTitle reads and what the truncation step overwrites.
            // fullTitleText itself stays intact.
            var titleText = fullTitleText

            // Returns the first `lines` characters plus "...", or the whole title when it is no
            // longer than that. For example, "Monthly budget" with 5 gives "Month...".
            fun subTitle(lines: Int): String {
                return if (titleText.length > lines) {
                    titleText.subSequence(0, lines).toString() + "..."
                } else {
                    titleText
                }
            }

            titleTextPaint.textSize = 16.sp.toPx()
            // Weight 500 needs the weighted Typeface.create overload, available from API 28 (P).
            // Older devices fall back to plain bold.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                titleTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT_BOLD, 500, false))
            } else {
                titleTextPaint.setTypeface(Typeface.DEFAULT_BOLD)
            }

            indicatorLabelTextPaint.textSize = 10.sp.toPx()
            indicatorValueTextPaint.textSize = 16.sp.toPx()

            // These run after the default typefaces are set, so a money node's number font wins.
            // The label and value paints are shared, so if either indicator is money, both pairs
            // get the number font.
            if (node.titleNode.isMoneyNode()) {
                titleTextPaint.typeface =
                    ResourcesCompat.getFont(ctx, R.font.sui_number_bold)
            }
            if (node.indicator1LabelNode.isMoneyNode() || node.indicator2LabelNode.isMoneyNode()) {
                indicatorLabelTextPaint.typeface =
                    ResourcesCompat.getFont(ctx, R.font.sui_number_medium)
            }
            if (node.indicator1ValueNode.isMoneyNode() || node.indicator2ValueNode.isMoneyNode()) {
                indicatorValueTextPaint.typeface =
                    ResourcesCompat.getFont(ctx, R.font.sui_number_medium)
            }

            var titleTextLength = titleTextPaint.measureText(titleText)
            var palLabelTextLength1 = indicatorLabelTextPaint.measureText(indicator1LabelText)
            var palLabelTextLength2 = indicatorLabelTextPaint.measureText(indicator2LabelText)
            var palTextLength1 = indicatorValueTextPaint.measureText(indicator1ValueText)
            var palTextLength2 = indicatorValueTextPaint.measureText(indicator2ValueText)

            val dotWidth = 4.dp.toPx()
            val middleWidth = 10.dp.toPx()

            // Decided once from the initial 16sp widths and not re-evaluated after shrinking. An
            // empty value measures 0, so one missing value means the card is treated as having a
            // single item.
            val hasTwoCardItem = palTextLength1 > 0 && palTextLength2 > 0

            // Total indicator width. With labels 30 and 30, values 50 and 50, a dot of 8 and a
            // middle gap of 20, two items give 200+16+20=236. One item gives 200+8=208.
            fun getCardItemLength(): Float {
                return if (hasTwoCardItem) {
                    palLabelTextLength1 + palLabelTextLength2 + palTextLength1 + palTextLength2 + 2 * dotWidth + middleWidth
                } else {
                    palLabelTextLength1 + palLabelTextLength2 + palTextLength1 + palTextLength2 + dotWidth
                }
            }

            if (getCardItemLength() + titleTextLength > size.width) {
                // Keep the longest truncated title that still fits beside the indicators
                var line = 5
                var currentString = subTitle(line)
                var titleMeasureText = titleTextPaint.measureText(currentString)

                // If even the 5-character cut does not fit, the title is still set to it, and the
                // font shrinking below has to make room.
                if (getCardItemLength() + titleMeasureText < size.width) {
                    var beforeString = currentString
                    // Here beforeString is the candidate just measured and currentString is the
                    // previous one. For example, if 6 characters fit and 7 do not, the loop exits
                    // with currentString at the 6-character cut. The loop ends because the cut
                    // eventually becomes the full title, which was already known not to fit.
                    while (titleMeasureText + getCardItemLength() < size.width) {
                        line++
                        val nextString = subTitle(line)
                        titleMeasureText = titleTextPaint.measureText(nextString)
                        currentString = beforeString
                        beforeString = nextString
                    }
                }
                titleText = currentString
                titleTextLength = titleTextPaint.measureText(titleText)
            }

            // Shrinks the value font one sp at a time from 16 down to a floor of 1. All four
            // widths are re-measured after each step, so the loop condition sees the new total.
            var lines = 16
            while (lines > 1 && size.width - titleTextLength < getCardItemLength()) {
                lines--
                indicatorValueTextPaint.textSize = lines.sp.toPx()

                // The label font stays at 10sp until the value font drops below it. From then on
                // both fonts shrink together.
                if (indicatorValueTextPaint.textSize < indicatorLabelTextPaint.textSize) {
                    indicatorLabelTextPaint.textSize = lines.sp.toPx()
                }
                palLabelTextLength1 = indicatorLabelTextPaint.measureText(indicator1LabelText)
                palLabelTextLength2 = indicatorLabelTextPaint.measureText(indicator2LabelText)
                palTextLength1 = indicatorValueTextPaint.measureText(indicator1ValueText)
                palTextLength2 = indicatorValueTextPaint.measureText(indicator2ValueText)
            }

            // Distance already used from the right edge. Each drawn piece adds its width plus the
            // gap that follows it.
            var lengthOffset = 0f
            val canvas = drawContext.canvas
            // Whitespace-only texts are skipped when drawing, but their measured widths still
            // count toward the layout above.
            if (titleText.trim().isNotEmpty()) {
                titleTextPaint.color = resolveNodeColorArgb(
                    colors.accentColor, node.titleNode
                )
                // The title is drawn at x=0, the padded left edge. The baseline is half the canvas
                // height plus the paint's centerBaselineOffset.
                canvas.nativeCanvas.drawText(
                    titleText, 0f,
                    (titleTextPaint.centerBaselineOffset() + this.size.height / 2),
                    titleTextPaint,
                )
            }

            if (indicator2ValueText.trim().isNotEmpty()) {
                indicatorValueTextPaint.color = resolveNodeColorArgb(
                    colors.iconColor, node.indicator2ValueNode
                )
                canvas.nativeCanvas.drawText(
                    indicator2ValueText, size.width - palTextLength2,
                    (indicatorValueTextPaint.centerBaselineOffset() + size.height / 2),
                    indicatorValueTextPaint,
                )
                // The dot width separates a value from its label to the left. If value 2 is blank,
                // label 2 starts flush at the right edge.
                lengthOffset += palTextLength2 + dotWidth
            }

            if (indicator2LabelText.trim().isNotEmpty()) {
                indicatorLabelTextPaint.color = resolveNodeColorArgb(
                    colors.cardColor, node.indicator2LabelNode
                )
                canvas.nativeCanvas.drawText(
                    indicator2LabelText, size.width - lengthOffset - palLabelTextLength2,
                    (indicatorLabelTextPaint.centerBaselineOffset() + size.height / 2),
                    indicatorLabelTextPaint,
                )
                // The middle gap separates the second pair from the first.
                lengthOffset += palLabelTextLength2 + middleWidth
            }

            if (indicator1ValueText.trim().isNotEmpty()) {
                indicatorValueTextPaint.color = resolveNodeColorArgb(
                    colors.iconColor, node.indicator1ValueNode
                )
                canvas.nativeCanvas.drawText(
                    indicator1ValueText, size.width - lengthOffset - palTextLength1,
                    (indicatorValueTextPaint.centerBaselineOffset() + size.height / 2),
                    indicatorValueTextPaint,
                )
                lengthOffset += palTextLength1 + dotWidth
            }

            // This is the leftmost indicator piece, so the offset is not advanced after it.
            if (indicator1LabelText.trim().isNotEmpty()) {
                indicatorLabelTextPaint.color = resolveNodeColorArgb(
                    colors.cardColor, node.indicator1LabelNode
                )
                canvas.nativeCanvas.drawText(
                    indicator1LabelText, size.width - lengthOffset - palLabelTextLength1,
                    (indicatorLabelTextPaint.centerBaselineOffset() + size.height / 2),
                    indicatorLabelTextPaint,
                )
            }
        }
    }
}








/**
 * Returns the node's parsed color as ARGB, falling back to defaultColor when the node is null, its
 * colorStr is null, or parseColorOrNull yields null.
 */
fun resolveNodeColorArgb(defaultColor: Color, node: TextNode?): Int {
    if (node == null) {
        return defaultColor.toArgb()
    }
    val colorStr = node.colorStr ?: return defaultColor.toArgb()
    val parsed = colorStr.parseColorOrNull()
    return (parsed ?: defaultColor).toArgb()
}
