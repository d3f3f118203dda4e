/*
 * Draws a 44dp header row with a back control, a one-line title and, when member URLs are given,
 * up to three overlapping circular avatars that fade in and open a member list page when tapped.
 * TopNavigationBar owns the back click and the layout. BuildMemberAvatarView picks which URLs fill
 * which slot and stacks them in one end-aligned Box, shifting each one with end padding. Both
 * clickable areas turn off the ripple and pass their own interaction source to autoPressAlpha and
 * autoPressTextColor. The previews render light and night variants for zero, one, two and four
 * members.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.autoPressAlpha
import com.ixterio.cometengine.core.runtime.autoPressTextColor
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ImageBindLoader

import unnamed.CulEngineThemeColors
import unnamed.avatarBackgroundColor

/**
 * 自定义标题组件
 *
 * @param title 标题
 * @param memberAvatarUrls 成员头像参数
 * @param onBackClick 返回按钮回调方法
 *
 */
@Composable
internal fun TopNavigationBar(
    title: String,
    memberAvatarUrls: List<String>,
    onBackClick: () -> Unit = {}
) {
    // One source is shared by the clickable back row, the icon alpha and the title color, so a
    // press anywhere in that row restyles the icon and the title together. remember keeps the
    // source across recompositions.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(CulEngineThemeColors.colors.colorSlot22)
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title and avatars sit inside this clickable row, so a tap on the title also calls
        // onBackClick. The avatar Box adds its own clickable, which handles taps on the avatars
        // instead.
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = { onBackClick() }
                )
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(painter = painterResource(id = R.drawable.icon_back),
                contentDescription = "返回",
                modifier = Modifier
                    .alpha(interactionSource.autoPressAlpha())
                    .size(24.dp),
                colorFilter = ColorFilter.tint(
                    CulEngineThemeColors.colors.colorSlot23
                ))
            // The arguments are positional: text, modifier, then color. weight(1f) gives the title
            // only the width left beside the icon and avatars, so a long title is cut with an
            // ellipsis rather than pushing the avatars off the row.
            Text(
                title,
                Modifier.weight(1.0f),
                interactionSource.autoPressTextColor(
                    CulEngineThemeColors.colors.warmColors
                ),
                fontSize = 18.sp,
                softWrap = false, // 禁止换行
                overflow = TextOverflow.Ellipsis, // 溢出时显示省略号
                maxLines = 1, // 限制为一行
                style = TextStyle(
                    fontWeight = FontWeight.Medium
                )
            )
            // An empty list skips the avatar group entirely. This guard also keeps
            // BuildMemberAvatarView from ever seeing size 0.
            if (memberAvatarUrls.isNotEmpty()) {
                // Starting at false with target true makes AnimatedVisibility play fadeIn when the
                // avatars first appear. The state is remembered inside this branch, so if the list
                // goes empty and then non-empty again, a new state is created and the fade runs
                // again.
                val visibleState = remember {
                    MutableTransitionState(false).apply {
                        targetState = true
                    }
                }
                AnimatedVisibility(
                    visibleState = visibleState,
                    enter = fadeIn()
                ) {
                    BuildMemberAvatarView(memberAvatarUrls)
                }
            }
        }
    }
}

/**
 * Needs a non-empty list: at size 0 the else branch would read index 2 and throw.
 */
@Composable
private fun BuildMemberAvatarView(memberAvatarUrls: List<String>) {
    val context = LocalContext.current
    val memberAvatarUrlsSize = memberAvatarUrls.size
    val frontAvatarUrl: String
    var middleAvatarUrl = ""
    var lastAvatarUrl = ""
    // Slots are filled from the head of the list. For example, [a, b] gives front=b and middle=a,
    // while [a, b, c, d] gives front=c, middle=b and last=a, and d is never drawn. The empty
    // defaults are only used for slots the size checks below leave undrawn.
    when (memberAvatarUrlsSize) {
        1 -> {
            frontAvatarUrl = memberAvatarUrls[0]
        }

        2 -> {
            frontAvatarUrl = memberAvatarUrls[1]
            middleAvatarUrl = memberAvatarUrls[0]
        }

        else -> {
            frontAvatarUrl = memberAvatarUrls[2]
            middleAvatarUrl = memberAvatarUrls[1]
            lastAvatarUrl = memberAvatarUrls[0]
        }
    }
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Box(
        Modifier
            .fillMaxHeight()
            .padding(start = 6.dp)
            .clickable(interactionSource, indication = null) {
                // Every avatar opens the same fixed route, whichever avatar was tapped.
                CulEngine.router
                    .openPage(context, "UniversalLink@https://link.example/roleList")
            }
            .alpha(interactionSource.autoPressAlpha()),
        Alignment.CenterEnd
    ) {
        // The front slot is drawn first, at the far end with no offset. The middle and last images
        // come later in the Box, so they paint over its overlapping edge.
        Box(Modifier.size(24.dp), Alignment.Center) {
            Image(
                painter = ImageBindLoader.loadImagePaint(frontAvatarUrl),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .border(1.dp, Color.White, CircleShape)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )
            // The badge shows the total count, not the hidden remainder. Four URLs display "4".
            if (memberAvatarUrlsSize > 3) {
                // alpha(0.4f) comes before background, so the black fill is drawn translucent over
                // the avatar and keeps it visible under the count.
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .border(1.dp, Color.White, CircleShape)
                        .clip(CircleShape)
                        .alpha(0.4f)
                        .background(
                            Color.Black
                        )
                )
                Text(
                    text = memberAvatarUrlsSize.toString(),
                    color = Color.White,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
        // With CenterEnd alignment, end padding of 17dp moves this 24dp avatar left, so it
        // overlaps the front one by 7dp. avatarBackgroundColor fills the circle behind the image.
        if (memberAvatarUrlsSize > 1) {
            Image(
                painter = ImageBindLoader.loadImagePaint(middleAvatarUrl),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 17.dp)
                    .clip(CircleShape)
                    .background(avatarBackgroundColor)
                    .size(24.dp)
                    .border(1.dp, Color.White, CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        // An end padding of 34dp is twice the middle offset, which keeps the same 7dp overlap with
        // the middle avatar.
        if (memberAvatarUrlsSize > 2) {
            Image(
                painter = ImageBindLoader.loadImagePaint(lastAvatarUrl),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 34.dp)
                    .clip(CircleShape)
                    .background(avatarBackgroundColor)
                    .size(24.dp)
                    .border(1.dp, Color.White, CircleShape),
                contentScale = ContentScale.Crop
            )
        }
    }
}

/**
 * An empty list shows the header with no avatar group.
 */
@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TopNavigationPreview() {
    CulPreviewTheme {
        TopNavigationBar(title = "标题", memberAvatarUrls = emptyList())
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TopNavigationPreview1() {
    CulPreviewTheme {
        // The previews pass empty strings as URLs. What the avatars display then depends on
        // ImageBindLoader, while the layout and overlap still render.
        TopNavigationBar(title = "标题", memberAvatarUrls = listOf(""))
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TopNavigationPreview2() {
    CulPreviewTheme {
        TopNavigationBar(
            title = "这是一个很长很长很长很长很长很长的标题",
            memberAvatarUrls = listOf("", "")
        )
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun TopNavigationPreview3() {
    CulPreviewTheme {
        // Four entries exercise the dimmed count badge over the front avatar.
        TopNavigationBar(title = "标题", memberAvatarUrls = listOf("", "", "", ""))
    }
}
