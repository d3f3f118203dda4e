/*
 * Draws a fixed-height score card: the score and its label over a background image on the left, up
 * to three recommendation items on the right, and an optional close icon in the top-right corner.
 * Each item is a Text with an optional tag placeholder before the content and an arrow placeholder
 * after it. The text is first laid out as a single unwrapped line. From that layout, onTextLayout
 * uses truncateToLines to split it into width-sized lines, justify them and add a "..." tail. The
 * rebuilt string replaces the text state and is laid out again. FinancialScoreCard picks a layout
 * by item count, and TwoLineItem passes state between its two items so that together they fill
 * three lines.
 */
package com.ixterio.cometengine.ui.components.card

import android.content.Context

import android.graphics.Paint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick
import com.ixterio.cometengine.util.ext.noRippleClickable
import com.ixterio.cometengine.util.ext.rippleClickable

import kotlin.random.Random

import com.ixterio.cometengine.core.CulEngine
import unnamed.CulEngineThemeColors
import unnamed.FinancialScoreCardItemModel
import unnamed.FinancialScoreCardModel
import unnamed.LineTextInfo
import unnamed.ScoreCardState
import com.ixterio.cometengine.util.ext.dpToPx
import com.ixterio.cometengine.util.ext.pxToDp
import com.ixterio.cometengine.util.ext.spToPx

/**
 * Inline content registered under the "arrow" key: a box 1.2em wide and 1em high, vertically
 * centred on the text line. This width is what truncateToLines reserves when the text ends with a
 * placeholder.
 */
val arrowInlineContent = InlineTextContent(
    placeholder = Placeholder(
        width = 1.2.em, height = 1.em,
        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
    )
) {
    // The arrow drawable is stretched to fill the placeholder box.
    Image(
        painter = painterResource(R.drawable.cul_score_card_arrow),
        contentDescription = null,
        modifier = Modifier.fillMaxSize()
    )
}


/**
 * 计算tag内容占据的宽度: 文本宽度(最多6个字符)加上13dp
 * @param tagContent 右侧tag卡片文本
 * @param isDpResult 是否返回dp值, false返回像素
 * @return Float tag卡片宽度
 */
/** Opens the item's link through the engine router; a null link does nothing. */
private fun jumpToUrl(context: Context, url: String?) {
    url?.let { CulEngine.router.openPage(context, it) }
}

/**
 * Measures at 10sp with the same six-character cap that TagText applies. For example, "ABCDEFGH"
 * is measured as "ABCDEF", and 13dp converted to pixels is added. Returns dp by default, or pixels
 * when isDpResult is false.
 */
@Composable
fun calcTagTextWidth(tagContent: String?, isDpResult: Boolean = true): Float {
    // A null tag takes no width. An empty string still returns the fixed 13dp part, because
    // measuring "" gives 0.
    if (tagContent == null) return 0f
    val truncatedText = if (tagContent.length > 6) {
        tagContent.substring(0, 6)
    } else tagContent
    val res = measureTextWidth(truncatedText, spToPx(10.sp)) + dpToPx(13.dp)
    return if (isDpResult) pxToDp(res) else res
}

/**
 * Creates a new anti-aliased Paint with its default typeface on each call and returns the advance
 * width in pixels. It is used for the tag width and for the "..." tail in truncateToLines.
 */
fun measureTextWidth(text: String, textSize: Float): Float {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.textSize = textSize
    }
    return paint.measureText(text)
}

/**
 * 在文本前添加Tag或在文本后添加箭头
 */
fun addTagAndArrow(textContent: AnnotatedString, isAddTag: Boolean, isAddArrow: Boolean) = buildAnnotatedString {
    if (isAddTag) {
        appendInlineContent("tag")
    }
    append(textContent)
    if (isAddArrow) {
        appendInlineContent("arrow")
    }
}

/**
 * The placeholder width is taken as sp, so callers pass a value already converted to sp. The 16sp
 * height matches TagText's 16dp height.
 */
fun tagView(tag: String?, width: Float): InlineTextContent {
    return InlineTextContent(
        placeholder = Placeholder(
            width = width.sp, height = 16.sp,
            placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
        )
    ) {
        // A null or empty tag leaves an empty box that still takes the placeholder width.
        if (!tag.isNullOrEmpty()) {
            TagText(
                Modifier
                    .padding(top = 1.dp),
                tag
            )
        }
    }
}

@Composable
fun CirclePoint(modifier: Modifier) {
    // A 3dp grey filled dot, used as the bullet in front of multi-item entries.
    Box(
        modifier = modifier
            .size(3.dp)
            .background(Color(0xFF808080), shape = CircleShape) // 实心圆
    )
}

/**
 * 卡片内卡片的通用样式
 * @param enableClick 是否需要响应点击事件
 * @param maxLines 文字最大行数
 */
@Composable
fun CustomItem(
    item: FinancialScoreCardItemModel,
    enableClick: Boolean,
    maxLines: Int,
    actualLinesState: MutableState<Int>? = null,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Only OneLineItem passes 3, so a single item has no bullet. TwoLineItem's second item
        // gets 3 minus at least one line, so it never receives 3.
        if (maxLines != 3) {
            // 实心圆
            CirclePoint(Modifier.padding(top = 8.dp, end = 4.dp))
        }
        CustomText(item, enableClick, maxLines, actualLinesState)
    }
}

/**
 * 按排版结果把文本拆成行, 最后一行放不下时用addedEndText结尾,
 * isNeedAlign为true时, 除最后一行外的每行用字间距填满剩余宽度
 */
fun truncateToLines(
    tlr: TextLayoutResult,
    isNeedAlign: Boolean = false,
    addedEndText: String = "...",
    addedEndSpaceWidth: Float = 0f
): AnnotatedString {
    // Each pair holds one line's visible characters and a LineTextInfo. That info has the pixel
    // width left over on the line and the map of character right edges.
    val lines = mutableListOf<Pair<String, LineTextInfo>>()
    val currentLine = StringBuilder()
    val text = tlr.layoutInput.text
    if (text.isEmpty()) return text
    // The layout width in pixels, used as the width of every virtual line.
    val width = tlr.size.width
    val density = tlr.layoutInput.density.density
    val maxLines = tlr.layoutInput.maxLines

    // 文本以占位符结尾时, 最后一行需要预留该占位符的宽度
    val tailPlaceholderWidth =
        if (text.text.last() == '\uFFFD') tlr.placeholderRects.lastOrNull()?.width ?: 0f else 0f

    // 所有行共用: "行号-字符-行内下标" -> 字符右侧位置
    val spaceWidthMap: MutableMap<String, Float> = LinkedHashMap()

    // line is the index of the virtual line being filled. residual adds up the space left unused
    // at the end of earlier lines.
    var line = 0
    var residual = 0f
    var isTextCut = false
    for (i in 0 until text.length) {
        val char = text[i]
        val charRect = tlr.getBoundingBox(i)
        // The layout is one long unwrapped line, so subtracting the width already used by earlier
        // lines gives the character's x position within the current line. For example, with width
        // 100 and a break at left 95, residual becomes 5, and a later character at left 105 maps
        // to 105 - 100 + 5 = 10.
        val charLeft = charRect.left - line * width + residual
        val charRight = charLeft + charRect.width

        // A character fits only if its right edge is strictly less than the width.
        if (charRight < width) {
            // Placeholders still move later characters along, but they are left out of the line
            // text and the map, because addTagAndArrow adds them back.
            if (char != '\uFFFD') {
                currentLine.append(char)
                // The key is "line-char-index", where index is the position within the line. The
                // key is unique per line, and the same map is shared by all lines.
                spaceWidthMap["$line-$char-${currentLine.lastIndex}"] = charRight
            }
            // The final line is recorded only when it is reached by a character that fits.
            if (i == text.lastIndex) {
                lines.add(currentLine.toString() to LineTextInfo(width - charRight, spaceWidthMap))
            }
        } else {
            // The character that overflowed starts the next line at x = 0, so its right edge
            // equals its own width.
            line++
            val remainingWidth = width - charLeft
            residual += remainingWidth
            lines.add(currentLine.toString() to LineTextInfo(remainingWidth, spaceWidthMap))
            currentLine.clear()

            if (char != '\uFFFD') {
                currentLine.append(char)
                spaceWidthMap["$line-$char-${currentLine.lastIndex}"] = charRect.width
            }
        }
        // For example, with maxLines 2 the loop stops as soon as a third line begins. The
        // character that started that line is dropped, and the text is marked as cut.
        if (line + 1 > maxLines) {
            isTextCut = true
            break
        }
    }

    // 判断是否需要添加尾巴字符串
    val fontSize = tlr.layoutInput.style.fontSize
    // The tail's width is measured at the style's font size converted to pixels.
    val tailStrLen = measureTextWidth(addedEndText, with(tlr.layoutInput.density) { fontSize.toPx() })
    val lastIndex = lines.lastIndex
    // True only when the scan stopped before reaching the end of the text.
    var isLastLineSpanWithTail = isTextCut

    // Reserves room on the last line for the "..." tail (only when cut), the extra space argument,
    // and a trailing placeholder such as the arrow.
    val finalTailWidth = (if (isLastLineSpanWithTail) tailStrLen else 0f) + addedEndSpaceWidth + tailPlaceholderWidth
    val lastLine = lines[lastIndex] // 最后一行
    val lineBuilder = StringBuilder()
    // Keeps the leading characters whose right edge plus the reserved tail still fits. For
    // example, with width 300 and an arrow of width 14, a character ending at 280 stays, and one
    // ending at 295 is dropped.
    lastLine.first.forEachIndexed { index, char ->
        val curCharRight = lastLine.second.charRightXMap["$lastIndex-$char-$index"]
        if (curCharRight != null) {
            if (curCharRight + finalTailWidth < width) {
                lineBuilder.append(char)
            } else {
                isLastLineSpanWithTail = true
            }
        }
    }
    // The tail is appended only when at least one character was actually removed.
    if (isLastLineSpanWithTail && lastLine.first.length != lineBuilder.length) {
        lineBuilder.append(addedEndText)
    }
    // The old LineTextInfo is kept; only the text of the last line is replaced.
    lines[lastIndex] = lineBuilder.toString() to lastLine.second

    return buildAnnotatedString {
        lines.forEachIndexed { index, pair ->
            // 除了最后一行的每行文本, 用字间距平分该行剩余的宽度
            if (isNeedAlign && index < lines.size - 1) {
                val textFiled = pair.first
                val textWidth = pair.second.spaceWidth
                // The leftover pixels are converted with the density and shared out per character
                // as letter spacing. For example, 30px at density 3 over 5 characters gives 2 per
                // character.
                val ratio = textWidth / density / textFiled.length
                withStyle(SpanStyle(letterSpacing = ratio.sp)) {
                    append(pair.first)
                }
            } else {
                append(pair.first)
            }

            // Explicit newlines are the only line breaks, because the Text is laid out with
            // softWrap off.
            if (index < lines.size - 1) append('\n')
        }
    }

}

/**
 * 推荐卡片里的文本, 前面可带tag, 后面可带箭头, 排版后进行对齐调整
 * @param enableClick 是否允许响应点击事件
 * @param maxLines 最多显示的行数
 * @param actualLinesState 此卡片的文本实际显示的行数
 */
@Composable
fun CustomText(
    item: FinancialScoreCardItemModel,
    enableClick: Boolean,
    maxLines: Int,
    actualLinesState: MutableState<Int>? = null,
) {
    val context = LocalContext.current
    val originString = AnnotatedString(item.content)
    val isAddTag = !item.tag.isNullOrBlank()
    // The arrow is shown only when the item has a non-blank url, which is the same rule that
    // enables clicking.
    val isAddArrow = !item.url.isNullOrBlank()
    val addedTagContent = addTagAndArrow(originString, isAddTag, isAddArrow)
    // Remembered without keys, so it keeps the first text; the effect below restores fresh text
    // when tag, content or maxLines changes.
    val text = remember { mutableStateOf(addedTagContent) }
    // 记录文本换行后, 对齐调整是否完成
    val isFinishAlignLayout = remember { mutableStateOf(false) }
    // Lets the LaunchedEffect skip its first run, when the text state already holds the current
    // content.
    val isFirstEntryTime = remember { mutableStateOf(true) }

    // Requested in pixels, converted to sp and handed to tagView as the placeholder width.
    val tagContainerWidth = with(LocalDensity.current) { calcTagTextWidth(item.tag, false).toSp().value }

    // 追加文本对齐调整的操作
    val adjustTextAlign: (TextLayoutResult) -> Unit = adjust@{
        // Runs for every layout pass. The first pass sees the raw single-line text, and the pass
        // after the text is replaced sees the justified text.
        val placeholders = it.layoutInput.placeholders
        // 第一个占位符宽度为0时不做调整
        if (placeholders.isNotEmpty() && placeholders.first().item.width.value == 0f) {
            return@adjust
        }

        // 只在排版后进行一次对齐调整
        if (!isFinishAlignLayout.value) {
            // truncateToLines returns text without placeholders, so the tag and arrow are added
            // back. Setting the state causes another layout pass, which the flag below keeps from
            // being truncated a second time.
            text.value = addTagAndArrow(truncateToLines(it, true), isAddTag, isAddArrow)
            isFinishAlignLayout.value = true
        }

        // 对齐调整后, 记录文本实际展示的行数
        actualLinesState?.value = it.lineCount
    }

    // tag、content或maxLines变化时, 恢复原始文本并重新进行对齐调整
    LaunchedEffect(item.tag, item.content, maxLines) {
        // On later key changes, the new untruncated text and a cleared flag make the next layout
        // run the adjustment again.
        if (isFirstEntryTime.value) {
            isFirstEntryTime.value = false
        } else {
            text.value = addedTagContent
            isFinishAlignLayout.value = false
        }
    }

    // Even when enableClick is true, an item without a url is not clickable.
    val clickEnable = enableClick && !item.url.isNullOrBlank()
    val fontColors = CulEngineThemeColors.colors
    val textModifier = Modifier
        .rippleClickable(enabled = clickEnable) {
            jumpToUrl(context, item.url)
        }
        .fillMaxWidth()

    // With softWrap off and overflow visible, the first layout measures every character on one
    // line. That is the input truncateToLines needs.
    Text(
        modifier = textModifier,
        text = text.value,
        style = TextStyle(fontColors.primaryText, fontSize = 12.sp, lineHeight = 20.sp, letterSpacing = 0.sp),
        onTextLayout = adjustTextAlign,
        inlineContent = mapOf(
            "tag" to tagView(item.tag, tagContainerWidth),
            "arrow" to arrowInlineContent
        ),
        softWrap = false,
        overflow = TextOverflow.Visible,
        maxLines = maxLines
    )

}


@Preview
@Composable
fun FinancialDemoScoreCardPreview() {
    CulPreviewTheme {
        // Previews the default ScoreCardState converted to its UI model.
        FinancialScoreCard(ScoreCardState().toUiModel())
    }
}

@Preview
@Composable
fun FinancialRandomScoreCardPreview() {
    // Seeded with the current time, so each preview render shows different scores, tags and
    // content lengths.
    val random = Random(System.currentTimeMillis())
    val maxValue = 999
    val minValue = 0
    // Takes between 0 and 7 characters of the tag. An empty result means no tag placeholder is
    // added.
    val tag = "DH储蓄率过高啦".substring(0, random.nextInt(0, 8))
    // Repeated three times so that most random cut lengths run past the lines available.
    val content = "但过高的盈余1和储蓄会影响您的生活质量建议通过合理的投资来实现您的各项财务目标".repeat(3)
    val itemModel1 = FinancialScoreCardItemModel(
        tag,
        content.substring(0, random.nextInt(1, content.length)),
        "https://www.demo.example",
    )
    val itemModel2 = FinancialScoreCardItemModel(
        tag,
        content.substring(0, random.nextInt(1, content.length)),
        "https://www.demo.example",
    )
    val itemModel3 = FinancialScoreCardItemModel(
        tag,
        content.substring(0, random.nextInt(1, content.length)),
        "https://www.demo.example",
    )
    // A single state object is reused. Its score and itemList are reassigned before each card is
    // built from it.
    val score = ScoreCardState()


    CulPreviewTheme {
        score.scoreLabel = "评分卡"
        Column(
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // nextInt excludes its upper bound, so scores range from 0 to 998.
            score.score = random.nextInt(minValue, maxValue)
            score.itemList = listOf(itemModel1)
            FinancialScoreCard(score.toUiModel())

            score.score = random.nextInt(minValue, maxValue)
            score.itemList = listOf(itemModel1, itemModel2)
            FinancialScoreCard(score.toUiModel())

            score.score = random.nextInt(minValue, maxValue)
            score.itemList = listOf(itemModel1, itemModel2, itemModel3)
            FinancialScoreCard(score.toUiModel())
        }
    }
}

@Preview
@Composable
fun FinancialNumberScoreCardPreview() {
    val random = Random(System.currentTimeMillis())
    val maxValue = 999
    val minValue = 0
    val content = "我既有Tag，又有url，还有内容，这就是酸酸甜甜的我"
    val tempUrl = "hhhh"
    val itemModel1 = FinancialScoreCardItemModel(
        "Tag11",
        content,
        tempUrl,
    )
    val itemModel2 = FinancialScoreCardItemModel(
        "Tag11",
        content.substring(0, random.nextInt(1, content.length)),
        tempUrl,
    )
    val itemModel3 = FinancialScoreCardItemModel(
        "Tag11",
        content.substring(0, random.nextInt(1, content.length)),
        tempUrl,
    )
    val score = ScoreCardState()

    CulPreviewTheme {
        score.scoreLabel = "评分卡"
        Column(
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            score.score = random.nextInt(minValue, maxValue)
            // An empty list leaves the item column empty.
            score.itemList = emptyList()
            FinancialScoreCard(score.toUiModel())

            score.score = random.nextInt(minValue, maxValue)
            // Tries empty, single-character and whitespace-only content.
            score.itemList = listOf(FinancialScoreCardItemModel(content = ""), FinancialScoreCardItemModel(content = "1"), FinancialScoreCardItemModel(content = " "))
            FinancialScoreCard(score.toUiModel())

            score.score = random.nextInt(minValue, maxValue)
            // Five items show how only the first three are displayed.
            score.itemList = listOf(itemModel1, itemModel2, itemModel3, itemModel3, itemModel3)
            FinancialScoreCard(score.toUiModel())
        }
    }
}

/**
 * 评分卡
 * @param canClose 是否允许关闭评分卡
 * @param enableClick 是否允许响应点击事件
 * @param onCardClose 关闭卡片的回调
 */
@Composable
fun FinancialScoreCard(
    cardModel: FinancialScoreCardModel,
    canClose: Boolean = true,
    enableClick: Boolean = true,
    onCardClose: () -> Unit = {}
) {
    // Only the score area uses scoreUrl. Items receive enableClick as given and check their own
    // url.
    val isEnableClick = enableClick && !cardModel.scoreUrl.isNullOrBlank()
    // TopEnd alignment places the close icon, drawn after the Row, in the card's top-right corner.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(100.dp)
        .background(CulEngineThemeColors.colors.cardBackground),
        contentAlignment = Alignment.TopEnd
    ) {

        Row(
            modifier = Modifier
                .fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
        ) {

            val context = LocalContext.current
            val tempModifier = Modifier.padding(start = 18.dp, end = 16.dp, bottom = 3.dp)
                .noRippleClickable(enabled = isEnableClick) {
                    jumpToUrl(context, cardModel.scoreUrl)
                }
            Box(
                modifier = tempModifier,
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(R.drawable.financial_score_card_bg),
                    modifier = Modifier.size(87.dp, 50.dp),
                    contentDescription = null,
                    alignment = Alignment.Center
                )

                Text(
                    text = cardModel.score.toString(),
                    style = TextStyle(
                        color = CulEngineThemeColors.colors.primaryText,
                        fontSize = 38.sp,
                        lineHeight = 45.sp,
                        fontFamily = FontFamily(Font(R.font.sui_number_medium)), fontWeight = FontWeight(400)
                    )
                )
                // The 55dp top padding pushes the label below the 50dp background image within the
                // centred box.
                Text(
                    text = cardModel.scoreLabel,
                    modifier = Modifier.padding(top = 55.dp),
                    style = TextStyle(
                        fontSize = 12.sp,
                        color = Color(0xFF575757)
                    )
                )
            }

            Column(
                modifier = Modifier.padding(end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val itemList = cardModel.itemList
                // One item may use up to three lines. Two items share three lines. Three or more
                // show only the first three, one line each. Zero items draw nothing.
                when (itemList.size) {
                    1 -> {
                        OneLineItem(itemList[0], enableClick)
                    }

                    2 -> {
                        TwoLineItem(itemList[0], itemList[1], enableClick)
                    }
                    0 -> {}
                    else -> {
                        ThreeLineItem(itemList[0], itemList[1], itemList[2], enableClick)
                    }
                }
            }

        }

        // Drawn on top of the content. The alphaClick modifier comes before padding and size in
        // the chain.
        if (canClose) {
            Image(
                modifier = Modifier
                    .alphaClick(true, true, onCardClose)
                    .padding(top = 6.dp, end = 8.dp)
                    .size(10.dp),
                painter = painterResource(R.drawable.ic_topend_close),
                contentDescription = null,
            )
        }
    }
}


/**
 * Gives a single item three lines and no bullet.
 */
@Composable
fun OneLineItem(item: FinancialScoreCardItemModel, enableClick: Boolean) {
    CustomItem(item, enableClick, 3)

}

@Composable
fun TagText(modifier: Modifier = Modifier, text: String) {
    // A 16dp-high rounded chip with a thin border, the same height as the placeholder from
    // tagView.
    Surface(
        modifier = modifier.height(16.dp),
        shape = RoundedCornerShape(4.dp),
        color = Color(0xFFFFF3F1),
        border = BorderStroke(1.dp, Color(0xFFFFE8E4))
    ) {
        // 标签最多展示6个字符
        val tagText = if (text.length > 6) text.substring(0, 6) else text
        Text(
            text = tagText,
            modifier = Modifier
                .padding(horizontal = 4.dp)
                .padding(top = 0.5.dp, bottom = 1.5.dp),
            style = TextStyle(
                color = Color(0xFFF1523A),
                fontSize = 10.sp,
                lineHeight = 14.sp
            )
        )
    }
}

/**
 * 第二项可显示的行数取决于第一项实际显示的行数, 两项合计最多3行
 */
@Composable
fun TwoLineItem(item1: FinancialScoreCardItemModel, item2: FinancialScoreCardItemModel, enableClick: Boolean) {
    // Starts at 2, which gives the second item one line until the first item reports its real line
    // count. For example, if the first item needs one line, the second item gets two. The state is
    // remembered without keys.
    val actualLinesState = remember { mutableStateOf(2) }
    CustomItem(item1, enableClick, 2, actualLinesState)
    Spacer(modifier = Modifier.height(8.dp))
    CustomItem(item2, enableClick, 3 - actualLinesState.value)

}

@Composable
fun ThreeLineItem(item1: FinancialScoreCardItemModel, item2: FinancialScoreCardItemModel, item3: FinancialScoreCardItemModel, enableClick: Boolean) {
    // Each of the three items is limited to a single line and has a bullet.
    CustomItem(item1, enableClick, 1)
    Spacer(modifier = Modifier.height(8.dp))
    CustomItem(item2, enableClick, 1)
    Spacer(modifier = Modifier.height(8.dp))
    CustomItem(item3, enableClick, 1)
}

