/*
 * Provides Compose pieces for round avatars and small circular text badges. CircleAvatarWithTag
 * lays out an image and a CircleWithText badge through a ConstraintSet whose references are
 * matched to children by layout id. CircleWithText and ImgWithCircleBorder both draw a ring the
 * same way. They fill a circle with the border color, then draw the inner content inset by
 * borderWidth so that the color shows only around the edge.
 */
package com.ixterio.compose.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Visibility
import com.ixterio.compose.util.ImageLoader
import unnamed.ColorDarkenUtils
import unnamed.ColorTheme
import unnamed.SCThemeHolder

/**
 * Lays out a cropped round avatar with a badge on its top end corner, for example a count or short
 * label.
 */
@Composable
fun CircleAvatarWithTag(
    modifier: Modifier = Modifier,
    imgData: Any?,
    defaultImage: Int = 0,
    title: String = "",
    avatarSize: Dp = 32.dp,
    tagSize: Dp = 15.dp,
    marginHorizontal: Dp = (-4).dp,
    marginVertical: Dp = (-9).dp,
    tagBackgroundColor: Color = Color(0xFF6F54F4),
    tagTextStyle: TextStyle = TextStyle(
        fontSize = 10.sp,
        color = Color.White
    )
) {
    // The ids "avatar" and "tag" here must match the layoutId modifiers on the children below,
    // because the constraints reach each child through that id.
    val constraints = ConstraintSet {
        val avatarRef = createRefFor("avatar")
        val tagRef = createRefFor("tag")

        constrain(avatarRef) {
            centerTo(parent)
        }

        // The tag sits over the avatar's top end corner and is hidden when there is no title
        constrain(tagRef) {
            // Negative margins pull the tag into the avatar. With the defaults, the bottom of the
            // 15dp tag sits 9dp below the avatar's top edge, and its end reaches 4dp past the
            // avatar's end edge.
            bottom.linkTo(avatarRef.top, margin = marginVertical)
            end.linkTo(avatarRef.end, marginHorizontal)
            visibility = if (title.isEmpty()) Visibility.Gone else Visibility.Visible
        }
    }
    ConstraintLayout(
        modifier = modifier,
        constraintSet = constraints
    ) {
        // RoundedCornerShape(50) is a percentage, so a 50% corner radius clips the square avatar
        // to a full circle.
        Image(
            painter = ImageLoader.loadImagePaint(imgData, error = defaultImage),
            contentDescription = null,
            contentScale= ContentScale.Crop,
            modifier = Modifier
                .size(avatarSize)
                .clip(RoundedCornerShape(50))
                .layoutId("avatar")
        )
        // A zero border width and a transparent border make the inner fill cover the whole badge,
        // so it is drawn without a ring.
        CircleWithText(
            modifier = Modifier.layoutId("tag"),
            text = title,
            size = tagSize,
            backgroundColor = tagBackgroundColor,
            borderWidth = 0.dp,
            borderColor = Color.Transparent,
            style = tagTextStyle
        )
    }
}

@Composable
fun CircleWithText(
    modifier: Modifier = Modifier,
    text: String,
    size: Dp = 25.5f.dp,
    backgroundColor: Color = ColorDarkenUtils.withDarkenBasedSurface(ColorTheme.getColorSlot57()),
    borderWidth: Dp = 1.5f.dp,
    borderColor: Color = SCThemeHolder.getColors().border.border,
    style: TextStyle = TextStyle(
        color = ColorDarkenUtils.withDarken(Color(0xFF492B0F)),
        fontSize = 14.sp
    )
) {
    // The outer circle holds the border color, and the inner box of the same size is padded by
    // borderWidth. With the defaults, the fill is 25.5 − 2 × 1.5 = 22.5dp across, inside a 1.5dp
    // ring.
    Box(
        modifier = modifier
            .size(size)
            .background(
                color = borderColor,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(size)
                .padding(borderWidth)
                .background(
                    color = backgroundColor,
                    shape = CircleShape
                )
        )
        // The text is emitted after the inner box, so it is drawn on top of the fill and centered
        // by contentAlignment.
        Text(
            text = text,
            style = style
        )
    }
}

@Composable
fun ImgWithCircleBorder(
    imgData: Any,
    @DrawableRes errorDrawable: Int = 0,
    size: Dp = 25.5f.dp,
    borderWidth: Dp = 1.5f.dp,
    borderColor: Color = SCThemeHolder.getColors().border.border
) {
    // The outer box has no size of its own. It wraps the image, so the border circle matches the
    // image's size.
    Box(
        modifier = Modifier
            .background(
                color = borderColor,
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // Padding is applied before clipping, so the image is clipped within the inset area and
        // the border color shows in the padded ring.
        Image(
            painter = ImageLoader.loadImagePaint(imgData, error = errorDrawable),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .padding(borderWidth)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
    }
}
