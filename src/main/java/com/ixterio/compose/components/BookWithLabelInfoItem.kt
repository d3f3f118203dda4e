/*
 * Renders a rounded card with a book image on the left, the book name with up to three small
 * bordered label chips beside it, and a description underneath. `BookWithLabelInfoItem` places
 * these pieces in a `ConstraintLayout`, where the name is anchored to the image and the labels and
 * description are anchored to the name. `BookLabel` draws the chips inside the card's label `Row`,
 * and the preview renders the card with sample strings.
 */
package com.ixterio.compose.components

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixterio.compose.util.ImageLoader
import unnamed.ColorTheme
import unnamed.SCThemeHolder
import unnamed.isNotEmptyCollection
import unnamed.withDarken

/**
 * Emits one bordered chip per label directly into the caller's layout scope, so the surrounding
 * `Row` arranges them side by side. With four labels, indices 0, 1 and 2 become chips and index 3
 * is skipped.
 */
@Composable
fun BookLabel(labelList: List<String>?) {
    if (labelList.isNotEmptyCollection()) {
        // `repeat` visits every index of the list, but the index check below limits how many chips
        // are drawn.
        repeat(labelList!!.size) {
            // Only the first three labels are shown
            if (it <= 2) {
                // Each chip has a fixed 16dp height with centred text, so chips stay the same
                // height whatever their label length.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 2.dp)
                        .height(16.dp)
                        .border(
                            0.5.dp,
                            ColorTheme.getColorSlot41().withDarken(),
                            RoundedCornerShape(4.dp)
                        ),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = labelList[it],
                        modifier = Modifier
                            .padding(horizontal = 2.dp),
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = SCThemeHolder.colors.colorPalette.label,
                            fontSize = 10.sp
                        )
                    )
                }

            }

        }
    }
}

/**
 * `icon` is handed unchanged to `ImageLoader`, and `label` may be null, which `BookLabel` receives
 * as is.
 */
@Composable
fun BookWithLabelInfoItem(
    icon: String? = "",
    name: String,
    label: List<String>?,
    describe: String
) {
    // Padding comes before background, so the 16dp side margins stay outside the rounded 12dp
    // surface fill.
    val modifier = Modifier
        .padding(horizontal = 16.dp)
        .fillMaxWidth()
        .wrapContentHeight()
        .background(
            SCThemeHolder.colors.backgroundPalette.surface,
            RoundedCornerShape(12.dp)
        )
    ConstraintLayout(modifier = modifier) {
        val (image, nameTv, labelRow, describeTv) = createRefs()

        Image(
            painter = ImageLoader.loadBookImagePaint(icon, 2.dp, 6.dp),
            contentDescription = null,
            modifier = Modifier
                .size(30.dp, 40.dp)
                .constrainAs(image) {
                    // The image is linked to both the parent's top and bottom with 16dp margins,
                    // so it alone gives the card a height of 16 + 40 + 16 = 72dp.
                    top.linkTo(parent.top, 16.dp)
                    start.linkTo(parent.start, 16.dp)
                    bottom.linkTo(parent.bottom, 16.dp)
                }
        )

        Text(
            text = name,
            modifier = Modifier
                .widthIn(max = 166.dp)
                .constrainAs(nameTv) {
                    top.linkTo(image.top, 0.dp)
                    start.linkTo(image.end, 8.dp)
                },
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = TextStyle(
                color = SCThemeHolder.colors.colorPalette.title,
                fontSize = 14.sp,
            ),
        )

        Row(
            modifier = Modifier
                .constrainAs(labelRow) {
                    // Linking both top and bottom to the name centres the label row vertically on
                    // the name text.
                    top.linkTo(nameTv.top)
                    bottom.linkTo(nameTv.bottom)
                    // The row starts 6dp after the name's end, so the labels shift right as the
                    // name gets longer.
                    start.linkTo(nameTv.end, 6.dp)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            BookLabel(label)
        }

        Text(
            text = describe,
            modifier = Modifier
                .widthIn(max = 300.dp)
                .constrainAs(describeTv) {
                    // The description sits 4dp below the name and shares its 8dp gap from the
                    // image, so both text blocks align on the same start edge.
                    top.linkTo(nameTv.bottom, 4.dp)
                    start.linkTo(image.end, 8.dp)
                },
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = SCThemeHolder.colors.colorPalette.description,
                fontSize = 12.sp,
            ),
        )
    }


}

@ExperimentalAnimationApi
@Preview
@Composable
fun BookWithLabelInfoItemTest() {
    // Four labels are passed so the preview shows the three-chip limit, and `icon` keeps its
    // default value.
    BookWithLabelInfoItem(
        name = "账本名",
        label = arrayListOf("标签1", "标签2", "标签3","标签"),
        describe = "账本描述"
    )
}
