package com.ixterio.cometengine.ui.components.card

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.TwoIndicatorAndTextCardNode
import com.ixterio.cometengine.parser.node.widget.ColorTag
import com.ixterio.cometengine.parser.node.widget.DayOffDisplayTag
import com.ixterio.cometengine.parser.node.widget.MoneyNode
import com.ixterio.cometengine.parser.node.widget.MoneyNodeValue
import com.ixterio.cometengine.parser.node.widget.TextNode
import com.ixterio.cometengine.parser.node.widget.TextValue
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme


/**
 * Each preview is rendered in both light and night mode to check the theme colors.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TwoIndicatorAndTextCardPreview() {
    CulPreviewTheme {
        // This preview assigns TextValue directly, while the others use createTextValue. Both
        // setups can be compared here.
        TwoIndicatorAndTextCard(TwoIndicatorAndTextCardNode.new {
            this.titleNode = TextNode().apply { value = TextValue("基金名") }
            this.subTitleNode = TextNode().apply { value = TextValue("账户名", color = "#999999") }
            this.indicator1LabelNode = TextNode().apply { value = TextValue("最新价") }
            this.indicator1Node = MoneyNode(
                value = MoneyNodeValue(
                    value = "2000.01",
                    color = "#FF0000FF",
                    dayOffColorTag = ColorTag.SEMANTIC_FUND
                )
            )
            this.indicator2LabelNode = TextNode().apply { value = TextValue("昨日收益") }
            this.indicator2Node = MoneyNode(
                value = MoneyNodeValue(
                    value = "99.99",
                    color = "#FF0000FF",
                    dayOffColorTag = ColorTag.SEMANTIC_FUND
                )
            )

        })
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TwoIndicatorAndTextCardPreview0() {
    CulPreviewTheme {
        TwoIndicatorAndTextCard(TwoIndicatorAndTextCardNode.new {
            this.titleNode = TextNode().apply { createTextValue("基金名") }
            this.subTitleNode = TextNode().apply { createTextValue("账户名") }
            this.indicator1LabelNode = TextNode().apply { createTextValue("最新价") }
            // Only the value is set, so this shows MoneyNode's default colors with no day-off
            // tags.
            this.indicator1Node = MoneyNode(value = MoneyNodeValue(value = "2000.01"))
            this.indicator2LabelNode = TextNode().apply { createTextValue("昨日收益") }
            this.indicator2Node = MoneyNode(value = MoneyNodeValue(value = "99.99"))

        })
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TwoIndicatorAndTextCardPreview1() {
    CulPreviewTheme {
        TwoIndicatorAndTextCard(TwoIndicatorAndTextCardNode.new {
            this.titleNode = TextNode().apply { createTextValue("基金名") }
            this.subTitleNode = TextNode().apply { createTextValue("账户名", color = "#999999") }
            this.indicator1LabelNode = TextNode().apply { createTextValue("最新价") }
            // Only indicator1 sets DayOffDisplayTag.NONE explicitly. indicator2 relies on the
            // default, so the two can be compared side by side.
            this.indicator1Node = MoneyNode(
                value = MoneyNodeValue(
                    value = "2000.01",
                    color = "#FF0000FF",
                    dayOffDisplayTag = DayOffDisplayTag.NONE,
                    dayOffColorTag = ColorTag.SEMANTIC_FUND
                )
            )
            this.indicator2LabelNode = TextNode().apply { createTextValue("昨日收益") }
            this.indicator2Node = MoneyNode(
                value = MoneyNodeValue(
                    value = "99.99",
                    color = "#FF0000FF",
                    dayOffColorTag = ColorTag.SEMANTIC_FUND
                )
            )

        })
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TwoIndicatorAndTextCardPreview2() {
    CulPreviewTheme {
        TwoIndicatorAndTextCard(TwoIndicatorAndTextCardNode.new {
            this.titleNode = TextNode().apply { createTextValue("基金名") }
            this.subTitleNode = TextNode().apply { createTextValue("账户名", color = "#999999") }
            this.indicator1LabelNode = TextNode().apply { createTextValue("最新价") }
            // DayOffDisplayTag.DAY with no colors on indicator1, against DAY plus dayOffColor and
            // a color tag on indicator2.
            this.indicator1Node = MoneyNode(
                value = MoneyNodeValue(value = "2000.01", dayOffDisplayTag = DayOffDisplayTag.DAY)
            )
            this.indicator2LabelNode = TextNode().apply { createTextValue("昨日收益") }
            this.indicator2Node = MoneyNode(
                value = MoneyNodeValue(
                    value = "99.99",
                    dayOffDisplayTag = DayOffDisplayTag.DAY,
                    dayOffColorTag = ColorTag.SEMANTIC_FUND,
                    dayOffColor = "#FF0000FF"
                )
            )

        })
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun TwoIndicatorAndTextCardPreview3() {
    CulPreviewTheme {
        TwoIndicatorAndTextCard(TwoIndicatorAndTextCardNode.new {
            this.titleNode = TextNode().apply { createTextValue("基金名") }
            this.subTitleNode = TextNode().apply { createTextValue("账户名", color = "#999999") }
            this.indicator1LabelNode = TextNode().apply { createTextValue("最新价") }
            // Same as the previous preview but with negative amounts, to check how signed values
            // render.
            this.indicator1Node = MoneyNode(
                value = MoneyNodeValue(value = "-2000.00", dayOffDisplayTag = DayOffDisplayTag.DAY)
            )
            this.indicator2LabelNode = TextNode().apply { createTextValue("昨日收益") }
            this.indicator2Node = MoneyNode(
                value = MoneyNodeValue(
                    value = "-99.99",
                    dayOffDisplayTag = DayOffDisplayTag.DAY,
                    dayOffColorTag = ColorTag.SEMANTIC_FUND,
                    dayOffColor = "#FF0000FF"
                )
            )
        })
    }
}
