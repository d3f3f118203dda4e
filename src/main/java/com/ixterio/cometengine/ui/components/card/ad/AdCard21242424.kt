/*
 * Renders an ad card as a fixed-height column. AdStyleHeader draws a close icon over a row of
 * title, label and button text. Below it, a box stacks the main picture, an optional second
 * picture and a text column of sub head and copywriter lines. Clicks on the card and on the close
 * icon first run the caller's callback, then report the event through CulEngine.adViewLoader. Each
 * optional text or picture is drawn only when its field is non-null and non-empty, so missing
 * fields collapse instead of leaving blank space.
 */
package com.ixterio.cometengine.ui.components.card.ad

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ext.alphaClick
import com.ixterio.cometengine.util.ext.noRippleClickable
import unnamed.CulEngineThemeColors
import unnamed.DrawableResources
import unnamed.ImageLoader
import unnamed.ThemeColors

/**
 * Ad card: a header row with title, label and button text, then an image area
 * overlaid with the sub head and up to three copywriter lines.
 */
@Composable
fun AdCard21242424(
    adData: CulAdData,
    backgroundColor: Color = CulEngineThemeColors.colors.cardBackground(),
    onClick: () -> Unit = {},
    onClose: () -> Unit = {},
    onShow: @Composable () -> Unit = {},
) {
    // The loader is read once per composition and captured by both click lambdas below.
    val adLoader = CulEngine.adViewLoader
    // onShow is a composable slot, so it runs on every recomposition of the card; a caller wanting
    // a single impression has to guard it.
    onShow()
    // A null or empty gotoUrl disables the card's click handler; the close icon in the header is
    // not affected by this flag.
    val canClick = !adData.gotoUrl.isNullOrEmpty()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(166.dp)
            .background(backgroundColor)
            .noRippleClickable(enabled = canClick, enabledThrottle = true) {
                // The caller's handler runs before reportAdClick, so a handler that throws skips
                // the report.
                onClick()
                adLoader.reportAdClick(adData)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Height budget: header row 8dp top padding plus 38dp gives 46dp, the picture box adds
        // 106dp, so 152dp of the 166dp column is used and 14dp stays empty at the bottom.
        AdStyleHeader(adData) {
            onClose()
            adLoader.reportAdClose(adData)
        }
        // BottomEnd only places children that do not fill the box, which here is just the second
        // picture, pinned to the bottom-right inside the 12dp side padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(106.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            // FillBounds stretches the picture to the box regardless of aspect ratio; the white
            // background sits behind any transparent areas.
            Image(
                painter = ImageLoader.loadPainter(adData.picUrl, false),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentScale = ContentScale.FillBounds
            )
            // Declared after the main picture, so it paints on top of it at a fixed 120x72dp.
            if (!adData.picUrl2.isNullOrEmpty()) {
                Image(
                    painter = ImageLoader.loadPainter(adData.picUrl2, false),
                    contentDescription = null,
                    modifier = Modifier
                        .size(width = 120.dp, height = 72.dp),
                    contentScale = ContentScale.FillBounds
                )
            }
            // Declared last, so the sub head and copywriter lines overlay both pictures, including
            // the corner picture.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 12.dp, end = 12.dp, top = 10.dp, bottom = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (!adData.subHead.isNullOrEmpty()) {
                    Text(
                        text = adData.subHead,
                        modifier = Modifier.padding(bottom = 5.dp),
                        color = CulEngineThemeColors.colors.secondaryText(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Each call draws nothing for a null or empty line, so later lines move up instead
                // of leaving gaps.
                CopywriterCard(adData.copywriter)
                CopywriterCard(adData.copywriter2)
                CopywriterCard(adData.copywriter3)
            }
        }
    }
}

/**
 * Day and night previews; the sample strings are passed positionally, so which field each fills
 * follows CulAdData's constructor order.
 */
@Preview
@Preview(uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun AdCard21242424Preview() {
    val adData = CulAdData(
        "财务助手",
        "品牌方标签",
        "小白理财课",
        "这是标题这是标题这是标题这是标题极限21这是标题这是标题这是标题这是标题极限21",
        "正文文案正文文案正文文案1",
        "正文文案正文文案正文文案12222",
        "正文文案正文文案正文文案1正文文案正文文案正文文案1正文文案正文文案正文文案1",
    )
    CulPreviewTheme {
        AdCard21242424(adData = adData)
    }
}

/**
 * The close icon is declared before the row, so the row draws over it. alphaClick comes before
 * padding, so the tap area is the full 16x16dp (6dp inset plus 10dp icon), which matches the row's
 * 16dp end padding.
 */
@Composable
fun AdStyleHeader(adData: CulAdData, onClose: () -> Unit) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopEnd,
    ) {
        Image(
            painter = painterResource(DrawableResources.AssistIcons.assistClose),
            contentDescription = null,
            modifier = Modifier
                .alphaClick(true, true, onClose)
                .padding(start = 0.dp, top = 6.dp, end = 6.dp, bottom = 0.dp)
                .size(10.dp),
            colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.icon())
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .padding(horizontal = 16.dp)
                .height(38.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Title weight is Medium on API 28 (P) and above, Bold on older releases.
            val weight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                FontWeight.Medium
            } else {
                FontWeight.Bold
            }
            // No overflow is set, so a long title is cut to one line without an ellipsis.
            if (!adData.title.isNullOrEmpty()) {
                Text(
                    text = adData.title,
                    modifier = Modifier.padding(end = 6.dp),
                    color = CulEngineThemeColors.colors.titleText(),
                    fontSize = 16.sp,
                    fontWeight = weight,
                    maxLines = 1,
                )
            }

            // Clip, border and background share the 5dp rounded shape, and the padding is applied
            // after them, so the chip colour extends 5dp past the text on each side.
            if (!adData.label.isNullOrEmpty()) {
                Text(
                    text = adData.label,
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .border(1.dp, Color(0xFFFCF0E5), RoundedCornerShape(5.dp))
                        .background(Color(0xFFFEFAF6))
                        .padding(horizontal = 5.dp),
                    color = CulEngineThemeColors.colors.secondaryText(),
                    fontSize = 12.sp,
                    maxLines = 1,
                )
            }
            // The weighted spacer is measured after the unweighted texts, so it only takes
            // leftover width and pushes the button text and arrow to the end.
            Spacer(modifier = Modifier.weight(1f))
            // The arrow icon is shown only together with the button text.
            if (!adData.buttonCopywriter.isNullOrEmpty()) {
                Text(
                    text = adData.buttonCopywriter,
                    color = CulEngineThemeColors.colors.buttonText(),
                    fontSize = 12.sp,
                    maxLines = 1,
                )
                Image(
                    painter = painterResource(R.drawable.ic_weak_right_arrow),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    colorFilter = ColorFilter.tint(CulEngineThemeColors.colors.buttonText())
                )
            }
        }
    }
}

/**
 * For a null or empty line nothing is emitted. Otherwise each row is 3dp top padding plus 17dp
 * height, so three lines add 60dp to the overlay column.
 */
@Composable
private fun CopywriterCard(
    text: String?
) {
    if (!text.isNullOrEmpty()) {
        Row(
            modifier = Modifier
                .padding(top = 3.dp)
                .height(17.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A 10dp bullet icon with a 4dp gap before the text.
            Image(
                painter = painterResource(R.drawable.ic_ad_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(10.dp)
            )
            // Single line with an ellipsis; the row has no width constraint of its own, so the
            // parent column's width decides where the text is cut.
            Text(
                text = text,
                color = CulEngineThemeColors.colors.secondaryText(),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
