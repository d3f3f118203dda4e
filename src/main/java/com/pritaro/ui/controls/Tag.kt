/*
 * Draws small rounded labels in Jetpack Compose. FloatingTag fills a Column of fixed 18dp height
 * with a gradient brush chosen by theme and adds a caption2 line. Tag takes its height and padding
 * from a TagSize and its colors from a TagStyle, passing each color through withDarkenBasedSurface
 * or withDarken before drawing. Both put the caller's modifier first in the chain, so any padding
 * it carries sits outside the colored background. TagsPreview shows all six TagStyle entries at
 * Small and Normal size, and the lower-case floatingTag and tag forward to these composables.
 */
package com.pritaro.ui.controls

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.internal.SuiPreview
import unnamed.ColorPalette
import unnamed.GlareBrushes
import unnamed.SCThemeHolder
import unnamed.withDarken
import unnamed.withDarkenBasedSurface

@Composable
fun FloatingTag(
    text: String,
    shape: Shape = RoundedCornerShape(9.dp),
    modifier: Modifier = Modifier
) {
    // When isLight() is true the brush is horizontalRedTintBrush, otherwise
    // horizontalFadedTintBrush; it is read in the body, so it reflects whatever SCThemeHolder
    // reports when this composable runs.
    val brush =
        if (SCThemeHolder.colors.isLight())
            GlareBrushes.horizontalRedTintBrush
        else
            GlareBrushes.horizontalFadedTintBrush

    // Height is fixed at 18dp and width wraps the text; 1.5dp top and 2.5dp bottom padding leave
    // 14dp for the caption line.
    Column(
        modifier = modifier
            .height(18.dp)
            .background(brush = brush, shape),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Text color is always paletteColor11, whichever brush branch was taken.
        caption2(
            text,
            modifier = Modifier.padding(start = 6.dp, top = 1.5.dp, end = 6.dp, bottom = 2.5.dp),
            TextStyle(color = ColorPalette.paletteColor11)
        )
    }
}

/**
 * TagSize alone sets geometry (height and text inset) while TagStyle supplies only colors.
 */
@Composable
fun Tag(
    text: String,
    tagSize: TagSize,
    tagStyle: TagStyle,
    shape: Shape = RoundedCornerShape(4.dp),
    modifier: Modifier = Modifier
) {
    // Background is painted first and the 1dp border over it, both on the same shape; border and
    // background go through withDarkenBasedSurface, text through withDarken.
    Column(
        modifier = modifier
            .height(tagSize.height)
            .background(
                color = tagStyle.backgroundColor.withDarkenBasedSurface(),
                shape
            )
            .border(
                1.dp,
                color = tagStyle.borderColor.withDarkenBasedSurface(),
                shape
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Small draws with caption2 and Normal with caption1; a TagSize matching neither branch
        // leaves the background and border with no text.
        if (tagSize == TagSize.Small) {
            caption2(
                text,
                modifier = Modifier.padding(tagSize.paddingValues),
                TextStyle(color = tagStyle.contentColor.withDarken())
            )
        } else if (tagSize == TagSize.Normal) {
            caption1(
                text,
                modifier = Modifier.padding(tagSize.paddingValues),
                TextStyle(color = tagStyle.contentColor.withDarken())
            )
        }
    }
}

@Composable
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
fun TagsPreview() {
    // Page background comes from primaryPageBackground, with 8dp between the rows and 4dp between
    // tags in a row.
    SuiPreview(
        content = {
            Column(
                modifier = Modifier
                    .background(SCThemeHolder.colors.primaryPageBackground)
                    .padding(vertical = 16.dp, horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // First row: every style at TagSize.Small with 6dp corners instead of the 4dp
                // default.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Tag(
                        "Orange",
                        TagSize.Small,
                        TagStyle.Orange,
                        shape = RoundedCornerShape(6.dp)
                    )
                    Tag(
                        "Red",
                        TagSize.Small,
                        TagStyle.Red,
                        shape = RoundedCornerShape(6.dp)
                    )
                    Tag(
                        "Gray",
                        TagSize.Small,
                        TagStyle.Gray,
                        shape = RoundedCornerShape(6.dp)
                    )
                    Tag(
                        "Gray2",
                        TagSize.Small,
                        TagStyle.Gray2,
                        shape = RoundedCornerShape(6.dp)
                    )
                    Tag(
                        "Green",
                        TagSize.Small,
                        TagStyle.Green,
                        shape = RoundedCornerShape(6.dp)
                    )
                    Tag(
                        "Blue",
                        TagSize.Small,
                        TagStyle.Blue,
                        shape = RoundedCornerShape(6.dp)
                    )
                }

                // Second row repeats the styles at TagSize.Normal with 8dp corners.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Tag(
                        "Orange",
                        TagSize.Normal,
                        TagStyle.Orange,
                        shape = RoundedCornerShape(8.dp)
                    )
                    Tag(
                        "Red",
                        TagSize.Normal,
                        TagStyle.Red,
                        shape = RoundedCornerShape(8.dp)
                    )
                    Tag(
                        "Gray",
                        TagSize.Normal,
                        TagStyle.Gray,
                        shape = RoundedCornerShape(8.dp)
                    )
                    Tag(
                        "Gray2",
                        TagSize.Normal,
                        TagStyle.Gray2,
                        shape = RoundedCornerShape(8.dp)
                    )
                    Tag(
                        "Green",
                        TagSize.Normal,
                        TagStyle.Green,
                        shape = RoundedCornerShape(8.dp)
                    )
                    Tag(
                        "Blue",
                        TagSize.Normal,
                        TagStyle.Blue,
                        shape = RoundedCornerShape(8.dp)
                    )
                }
            }
        }
    )
}

/** Lower-case names the screens call for [FloatingTag] and [Tag]. */
@Composable
fun floatingTag(text: String, shape: Shape = RoundedCornerShape(9.dp), modifier: Modifier = Modifier) =
    FloatingTag(text, shape, modifier)

/**
 * Passes no shape or modifier, so these tags always get 4dp corners and an empty Modifier.
 */
@Composable
fun tag(text: String, size: TagSize, style: TagStyle) = Tag(text, size, style)

