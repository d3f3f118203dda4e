/*
 * Draws a five-slot bottom navigation bar in Compose: a shadowed background strip sits at the
 * bottom, with a row of equal-width slots on top of it. Slots 0, 1, 3 and 4 are icon-and-title
 * items, and slot 2 is a center button. BottomNavigationBar reports every node index through
 * onTabShow, and it passes each tap to onTabClick with the slot's position. Each BottomNaviItem
 * collects its node's noticeState. Depending on the notice, it swaps in a notice icon, adds a dot
 * or adds a measured text badge, and a tap clears type one or type two notices in a coroutine.
 * CenterItem hands drawing to AddTransButton and shares its interaction source with it.
 */
package com.ixterio.cometengine.ui.components

import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

import com.ixterio.cometengine.R
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.core.runtime.EventReportEffect
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.compose.ext.coloredShadow
import com.ixterio.cometengine.ui.components.preview.CulPreviewTheme
import com.ixterio.cometengine.util.ImageBindLoader
import com.ixterio.cometengine.util.ext.alphaClick

import kotlinx.coroutines.launch

import unnamed.BottomBarDimens
import unnamed.EngineTheme
import unnamed.IconTintDark
import unnamed.pxToDp
import unnamed.spToPx

@Composable
internal fun BottomNavigationBar(
    bottomNaviItemNodes: List<BarItemNode>,
    onTabShow : (Int) -> Unit,
    onTabClick: (Int) -> Unit,
) {
    // Indices 0 to 4 are read directly below, so a list with fewer than five nodes makes require
    // throw IllegalArgumentException. Nodes past index 4 are never drawn, but onTabShow is still
    // called for them.
    require(bottomNaviItemNodes.size >= 5)
    // The key is the list's hashCode, which is built from its elements, so two lists with equal
    // contents give the same key.
    EventReportEffect(bottomNaviItemNodes.hashCode()) {
        bottomNaviItemNodes.indices.forEach(onTabShow)
    }
    // The background strip is fixed at 54dp and aligned to the bottom. If BottomBarDimens.height
    // is taller than that, slot content can reach above the strip.
    val modifier = Modifier.height(BottomBarDimens.height)
    Box(contentAlignment = Alignment.BottomCenter, modifier = modifier) {
        /*背景与阴影*/
        Column {
            Box(
                modifier = Modifier
                    .height(54.dp)
                    .fillMaxWidth()
                    .coloredShadow(Color(0xFF000000), 0.06f)
                    .background(color = EngineTheme.colors.background)
            )

        }
        /*中间布局*/
        Row {
            // Every slot gets weight 1f, so each takes one fifth of the row's width. The 6dp
            // bottom padding lifts the content off the bottom edge.
            val itemModifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(bottom = 6.dp)
            // The lambda captures the slot index, so onTabClick receives the position in the bar
            // rather than anything from the node.
            val addNaviItem: @Composable (Int) -> Unit = { index ->
                BottomNaviItem(
                    modifier = itemModifier,
                    barItemNode = bottomNaviItemNodes[index],
                    onItemClick = {
                        onTabClick(index)
                    })
            }
            addNaviItem(0)
            addNaviItem(1)
            // The order of these calls sets the left-to-right order, with slot 2 drawn by
            // CenterItem instead of BottomNaviItem.
            val node = bottomNaviItemNodes[2]
            CenterItem(node, modifier = itemModifier) {
                onTabClick(2)
            }
            addNaviItem(3)
            addNaviItem(4)
        }
    }
}

@Composable
private fun BottomNaviItem(
    modifier: Modifier = Modifier,
    barItemNode: BarItemNode,
    onItemClick: () -> Unit
){
    // This scope belongs to the composition, so a launched notice update is cancelled if the item
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val title: String = barItemNode.titleNode.value
    val configSetting = CulEngine.configSetting
    // Each new value emitted by noticeState recomposes this item, which updates the icon, the dot
    // and the badge.
    val itemNotice by barItemNode.noticeState.collectAsState()
    ConstraintLayout(
        modifier = modifier.alphaClick {
            onItemClick()
            // onItemClick always runs first. The update is launched only for type one or type two
            // notices and passes the notice it read together with false.
            if (itemNotice.isTypeOne() || itemNotice.isTypeTwo()) {
                coroutineScope.launch {
                    configSetting.updateBarItemNotice(barItemNode, itemNotice, false)
                }
            }
        }
    ) {
        // vIconBg, vPoint and vNoticeMsg are only constrained when their notice conditions hold.
        val (tvTitle, ivIcon, vPoint, vIconBg, vNoticeMsg) = createRefs()
        //文本
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(tvTitle) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom)
                },
            color = EngineTheme.colors.text,
            fontSize = 12.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The notice icon needs both a type two notice and a non-empty URL. In every other case
        // the node's own icon file is shown.
        if (itemNotice.isTypeTwo() && itemNotice.getItemIconUrl().isNotEmpty()) {
            // At 27dp this circle is 3dp wider than the 24dp icon, so it shows a 1.5dp ring around
            // it.
            Spacer(
                modifier = Modifier
                    .constrainAs(vIconBg) {
                        centerTo(ivIcon)
                    }
                    .size(27.dp)
                    .background(Color(0xFFFBFBFB), CircleShape)
            )
            // The state starts at false with a target of true, so fadeIn plays on first
            // composition. Because it is remembered, it does not replay on recomposition while
            // this branch stays shown.
            val visibleState = remember {
                MutableTransitionState(false).apply { targetState = true }
            }
            AnimatedVisibility(
                visibleState = visibleState,
                modifier = Modifier
                    .constrainAs(ivIcon) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(tvTitle.top)
                    },
                enter = fadeIn()
            ) {
                Image(
                    painter = ImageBindLoader.loadImagePaint(
                        itemNotice.getItemIconUrl(),
                        R.drawable.icon_placeholder_square
                    ),
                    contentDescription = title,
                    modifier = Modifier.size(24.dp)
                )
            }
        } else {
            // Only dark theme tints the icon with IconTintDark. In light theme the filter is null
            // and the image keeps its own colors.
            val filterColor = if (isSystemInDarkTheme()) {
                ColorFilter.tint(IconTintDark)
            } else {
                null
            }
            Image(
                painter = ImageBindLoader.loadImagePaint(
                    barItemNode.iconNode.file,
                    R.drawable.icon_placeholder_square
                ),
                contentDescription = title,
                modifier = Modifier
                    .size(24.dp)
                    .constrainAs(ivIcon) {
                        centerHorizontallyTo(parent)
                        bottom.linkTo(tvTitle.top)
                    },
                contentScale = ContentScale.Crop,
                colorFilter = filterColor
            )
        }
        // The dot is anchored to the icon's top-end corner and shifted 2dp right and 2dp up. The
        // 11dp outer shape has a 5.5dp radius, so it is a circle in the theme background color.
        // After 1.5dp padding the inner shape is 8dp with a 4dp radius, which is also a circle,
        // inside a 1.5dp ring.
        if (itemNotice.isTypeOne()) {
            //小红点
            Spacer(
                modifier = Modifier
                    .constrainAs(vPoint) {
                        top.linkTo(ivIcon.top)
                        end.linkTo(ivIcon.end)
                    }
                    .size(11.dp)
                    .offset(
                        x = 2.dp,
                        y = (-2).dp
                    )
                    .background(
                        color = EngineTheme.colors.background,
                        shape = RoundedCornerShape(5.5.dp)
                    )
                    .padding(1.5.dp)
                    .background(
                        color = Color(0XFFF2635C),
                        shape = RoundedCornerShape(4.dp)
                    )
            )
        }
        // The badge appears only for a type two notice with a non-empty message, and it can appear
        // alongside the notice icon.
        if (itemNotice.isTypeTwo() && itemNotice.getNoticeMsg().isNotEmpty()) {
            //角标文案
            val noticeMsg = itemNotice.getNoticeMsg()
            // The Paint measures the text at the same 8sp size as the Text below, so the box width
            // follows the message. On API 28 and above the typeface uses weight 500 to match
            // FontWeight.W500; older versions fall back to DEFAULT_BOLD.
            val paint = Paint().apply {
                textSize = 8.sp.spToPx()
                typeface = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Typeface.create(Typeface.DEFAULT_BOLD, 500, false)
                } else {
                    Typeface.DEFAULT_BOLD
                }
            }
            // Example: a message measuring 20dp gives innerW = 30dp, w = 32dp and h = 17dp.
            val width = paint.measureText(noticeMsg).pxToDp()
            //高度固定 宽度随着文案自适应
            val innerW = width + 5.dp * 2
            val innerH = 15.dp
            //外层比内层每边多出1dp作为描边
            val w = 1.dp * 2 + innerW
            val h = 1.dp * 2 + innerH
            // Three corners use half the height, giving a pill shape, while the bottom-start
            // corner stays at 2dp.
            val border = 2.dp
            Box(
                modifier = Modifier
                    .constrainAs(vNoticeMsg) {
                        top.linkTo(ivIcon.top)
                        start.linkTo(ivIcon.start)
                    }
                    .offset(x = 19.dp, y = (-3.5f).dp)
                    .size(w, h)
                    .background(
                        color = EngineTheme.colors.background,
                        shape = RoundedCornerShape(
                            topStart = h / 2,
                            topEnd = h / 2,
                            bottomEnd = h / 2,
                            bottomStart = border
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The gradient is centered in the outer box, which leaves a 1dp edge of background
                // color on each side. The Text is drawn after it, so it lies on top.
                Spacer(
                    modifier = Modifier
                        .size(innerW, innerH)
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(Color(0XFFFF7B57), Color(0XFFFF4C45))
                            ),
                            shape = RoundedCornerShape(
                                topStart = innerH / 2,
                                topEnd = innerH / 2,
                                bottomEnd = innerH / 2,
                                bottomStart = border
                            )
                        )
                )
                Text(
                    text = noticeMsg,
                    color = Color.White,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.W500
                )
            }
        }
    }
}

@Composable
private fun CenterItem(
    barItemNode: BarItemNode,
    modifier: Modifier,
    onItemClick: () -> Unit
) {
    // The same source goes to AddTransButton so it can react to presses; indication is null, so no
    // default ripple is drawn.
    val interactionSource = remember { MutableInteractionSource() }
    // Passing null as indication means no ripple is drawn. Presses still reach interactionSource,
    // so AddTransButton can show its own pressed state.
    Box(
        modifier = modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = true
        ) {
            onItemClick()
        },
        contentAlignment = Alignment.BottomCenter
    ) {
        // Only the title text and the interaction source are passed on; the node's icon and notice
        // state are not used here.
        AddTransButton(barItemNode.titleNode.value, interactionSource)
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun BottomNavigationBarPreview(){
    CulPreviewTheme {
    }
}
