/*
 * Draws one clickable list row in Compose. The outer Row takes the click, the background and the
 * ripple, and holds an optional leading icon followed by a Box. In that Box a content row (title
 * column, optional trailing text, optional arrow) sits under an optional divider. Whether each
 * optional part appears depends only on the parameters. Default colours and text styles come from
 * SCThemeHolder, so callers need to pass only an icon and a title.
 */
package com.ixterio.compose.components

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.compose.R
import com.ixterio.compose.ext.rippleClickable
import com.ixterio.compose.preview.SuiPreviewTheme
import com.ixterio.compose.util.ImageLoader

import unnamed.SCThemeHolder

/**
 * A 64dp high list row with an optional icon, a title with optional subtitle,
 * an optional trailing text, an optional arrow and an optional bottom divider.
 */
@Composable
fun CommonListCard(
    icon: Any?,
    title: String,
    titleTextStyle: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().textColors().primary(),
        fontSize = 16.sp
    ),
    subTitle: String? = "",
    subTitleTextStyle: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().textColors().secondary(),
        fontSize = 12.sp
    ),
    navText: String? = "",
    navTextStyle: TextStyle = TextStyle(
        color = SCThemeHolder.getColors().textColors().primary(),
        fontSize = 14.sp
    ),
    showNav: Boolean = true,
    onClick: () -> Unit = {},
    enable: Boolean = true,
    showDivider: Boolean = false,
) {
    // The padding modifier comes after rippleClickable, so the click and ripple area is the full
    // 64dp-high width, including the 16dp start inset. The enable flag is passed to
    // rippleClickable as its enabled argument; it does not change how anything is drawn.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(SCThemeHolder.getColors().surfaceColors().background())
            .rippleClickable(
                color = Color.Unspecified,
                enabled = enable,
                onClick = onClick
            )
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // A null icon draws nothing, and its 8dp end gap goes with it, so the title then starts
        // right after the 16dp inset. A non-null icon of any type goes to
        // ImageLoader.loadImagePaint and is always tinted with the primary text colour, which
        // replaces the image's own colours.
        icon?.let {
            Image(
                painter = ImageLoader.loadImagePaint(icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                colorFilter = ColorFilter.tint(SCThemeHolder.getColors().textColors().primary())
            )
        }

        // The divider is drawn at the bottom, over the content row
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.BottomCenter
        ) {

            // This Row and the divider share the Box, which fills the width left after the icon.
            // The divider is outside this Row's 12dp end padding, so it runs from the icon's right
            // edge to the row's right edge. With a 24dp icon that is 16 + 24 + 8 = 48dp from the
            // start.
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {

                // weight(1f) gives the column only the width left after the trailing text and
                // arrow are measured. A long title therefore ellipsizes on its single line instead
                // of pushing the trailing items off the row.
                Column(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = title,
                        style = titleTextStyle,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )


                    // isNullOrEmpty treats null and "" the same, so the default "" hides the
                    // subtitle and the title is centred vertically alone. The check also
                    // smart-casts subTitle to String for the Text call.
                    if (!subTitle.isNullOrEmpty()) {
                        Text(
                            modifier = Modifier.padding(top = 2.dp),
                            text = subTitle,
                            style = subTitleTextStyle,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                            maxLines = 1,
                        )
                    }
                }

                // The same null-or-empty rule applies to navText. It has no weight, so it takes
                // its own measured width before the title column gets the rest.
                if (!navText.isNullOrEmpty()) {

                    Text(
                        text = navText,
                        modifier = Modifier.padding(start = 4.dp),
                        style = navTextStyle,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                    )
                }

                // The arrow is shown by default and tinted with the secondary text colour. It is
                // independent of onClick, so a row can show it without doing anything on tap.
                if (showNav) {
                    Image(
                        painter = painterResource(R.drawable.icon_right_arrow),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(12.dp),
                        colorFilter = ColorFilter.tint(SCThemeHolder.getColors().textColors().secondary())
                    )
                }
            }


            // The Box aligns this 0.5dp Spacer to BottomCenter, and because it comes after the Row
            // it is drawn on top of the row's lower edge.
            if (showDivider) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(SCThemeHolder.getColors().surfaceColors().divider())
                )
            }
        }
    }


}

/**
 * Each preview is rendered twice inside SuiPreviewTheme, once in the default mode and once with
 * UI_MODE_NIGHT_YES.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CommonListCardPreview() {
    SuiPreviewTheme {

    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CommonListCardPreview1() {
    SuiPreviewTheme {

    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CommonListCardPreview2() {
    SuiPreviewTheme {

    }
}
