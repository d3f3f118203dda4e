/*
 * Measures two children and places them side by side, with the text first and the tail icon
 * directly after it. Both are centred vertically in a row that spans the full available width.
 */
package com.ixterio.cometengine.ui.components.card.trans

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

object RealTransItemCardMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurable: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // The icon is measured first so its width can be taken away from the text's limit.
        // Example: with maxWidth 300 and an icon 24 wide, the text may be at most 276 wide. Index
        // 0 must be the text and index 1 the icon.
        val tailIcon =
            measurable[1].measure(constraints = constraints.copy(minWidth = 0))
        val text = measurable[0].measure(
            constraints = constraints.copy(
                minWidth = 0,
                maxWidth = constraints.maxWidth - tailIcon.width
            )
        )
        // Example: if the text is 40 high and the icon is 24 high, the row is 40 high and the icon
        // sits at y=8.
        val height = maxOf(tailIcon.height, text.height)
        return layout(constraints.maxWidth, height) {
            text.placeRelative(
                x = 0,
                y = (height - text.height) / 2
            )
            // 尾部图标紧跟在文本后面;
            tailIcon.placeRelative(
                x = text.width,
                y = (height - tailIcon.height) / 2
            )
        }
    }
}
