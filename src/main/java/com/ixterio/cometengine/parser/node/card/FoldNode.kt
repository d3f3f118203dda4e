/*
 * Defines a card node, built from an XML element's attributes, that shows one animated notice line
 * instead of widget content. loadData asks a CulViewModel to fetch fold data, while BuildCardView
 * separately collects that view model's foldData flow and draws only when it holds a
 * CardNoticeState.CardNoticeMessage. Any other view model type gets neither the fetch nor any
 * drawing. Widget children are ignored, and the card opts out of event reporting.
 */
package com.ixterio.cometengine.parser.node.card

import androidx.annotation.Keep
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.with
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.ixterio.android.libxlsxwriter.WorkBook
import com.ixterio.android.libxlsxwriter.WorkSheet
import com.ixterio.cometengine.parser.node.widget.WidgetNode
import com.ixterio.cometengine.ui.components.card.cardDivider
import com.ixterio.cometengine.ui.components.card.moduleDivider
import com.ixterio.cometengine.ui.viewmodel.BaseCulViewModel
import com.ixterio.cometengine.ui.viewmodel.CulViewModel

import org.xml.sax.Attributes

import unnamed.AppWidgetDimens
import unnamed.CulEngineThemeColors
import unnamed.CardQueryResult

@Keep
class FoldNode(attributes: Attributes) : CardNode(attributes) {

    /**
     * Read from the element's spacing attribute when the node is constructed, and kept as the raw
     * string.
     */
    var spacing: String = getAttribute("spacing")

    override fun tagName(): String {
        return "Fold"
    }

    @OptIn(ExperimentalAnimationApi::class)
    @Composable
    override fun BuildCardView(viewModel: BaseCulViewModel) {
        // Only CulViewModel is drawn from, because foldData is read from it; any other view model
        // leaves this card empty.
        if (viewModel is CulViewModel) {
            // Subscribes to foldData, so each new emission recomposes the card starting from the
            // flow's current value.
            val state = viewModel.foldData.collectAsState()
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // A null value draws an empty Column; only a CardNoticeMessage adds the module
                // divider and the notice box.
                state.value?.run {
                    if (this is CardNoticeState.CardNoticeMessage) {
                        moduleDivider(CulEngineThemeColors.colors.backgroundColor())
                        // Modifiers apply in order, so the zero-elevation shadow with clip = true
                        // rounds the content to 8 dp corners inside the horizontal padding, while
                        // the background fills the full width behind it.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(CulEngineThemeColors.colors.backgroundColor())
                                .padding(
                                    horizontal = AppWidgetDimens.smallPaddingValue,
                                )
                                .shadow(
                                    elevation = 0.dp,
                                    shape = RoundedCornerShape(8.dp),
                                    clip = true
                                ),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            // Keyed on the notice state itself: when foldData brings a new
                            // message, the new text slides in from one full height below and the
                            // old text slides out one full height upward, both over 500 ms.
                            AnimatedContent(targetState = this@run, transitionSpec =  {
                                slideInVertically(
                                    animationSpec = tween(500),
                                    initialOffsetY = { it },
                                ) with slideOutVertically(
                                    animationSpec = tween(500),
                                    targetOffsetY = { -it },
                                )
                            }, label = "") {
                                when (it) {
                                    is CardNoticeState.CardNoticeMessage -> {
                                        // Drawn in a fixed colour with 8 dp padding on every side,
                                        // whatever the theme's colours are.
                                        Text(
                                            text = it.message,
                                            style = MaterialTheme.typography.labelLarge,
                                            color = Color(0xFFFAD100),
                                            textAlign = TextAlign.Left,
                                            modifier = Modifier.padding(
                                                vertical = 8.dp,
                                                horizontal = 8.dp,
                                            )
                                        )
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun cloneNode(): CardNode {
        return this
    }

    /**
     * Ignores every widget child, so nested widget elements never appear in this card.
     */
    override fun addWidgetNode(widgetNode: WidgetNode) {
    }

    override fun toXmlNode(): String {
        return ""
    }

    override suspend fun loadData(
        viewModel: BaseCulViewModel,
        useCache: Boolean
    ): CardQueryResult {
        // Only a CulViewModel gets the fetchFoldData call; this always returns EmptyResult, so the card has
        // no query data of its own.
        if (viewModel is CulViewModel) {
            // The view never reads this method's return value; it collects foldData on its own
            // through collectAsState.
            viewModel.fetchFoldData()
        }
        return CardQueryResult.EmptyResult
    }

    /**
     * Returns false for clicks and non-clicks alike.
     */
    override fun isNeedReportCardEvent(clickEvent: Boolean): Boolean {
        return false
    }

    @Composable
    override fun BuildDivider() {
        // Uses cardDivider between cards, while the notice itself is preceded by a moduleDivider
        // inside BuildCardView.
        cardDivider()
    }

    override fun exportToExcel(
        workBook: WorkBook,
        sheet: WorkSheet,
        insertHeader: Boolean
    ) {

    }

    override val cnName: String get() {
        return "折叠卡片"
    }
}
