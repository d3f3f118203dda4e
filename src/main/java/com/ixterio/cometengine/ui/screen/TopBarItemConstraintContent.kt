/*
 * Lays out one top-bar editor cell in a ConstraintLayout. A 48 dp icon sits at the parent's top
 * with a 27 dp title box under it. An invisible 68×80 dp tap target spans both, and an optional
 * badge sits at the target's top-start corner. Tapping asks TopBarEditVM to put this item at the
 * currently selected bar index.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope

import com.ixterio.cometengine.R
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM.TopBarEditState
import com.ixterio.cometengine.util.ImageBindLoader
import com.ixterio.compose.ext.noRippleClickable
import unnamed.CulEngineThemeColors

@Composable
private fun ConstraintLayoutScope.TopBarItemConstraintContent(
    rootModifier: Modifier,
    item: BarItemNode,
    enableSelected: Boolean,
    editVM: TopBarEditVM,
    uiState: State<TopBarEditState>,
) {
    // All four references are created up front, so constraints can point at composables declared
    // later, as the Spacer does with refIcon and refTitle.
    val (refTopBarItem, refIconSelect, refTitle, refIcon) = createRefs()

    // The Spacer draws nothing and serves only as the throttled, ripple-free hit area. The index
    // is read from uiState on each tap, so it follows the current selection.
    Spacer(modifier = rootModifier
        .noRippleClickable(enabled = true, enabledThrottle = true) { editVM.replaceBarItem(uiState.value.curSelectedBarItemIndex, item) }
        .size(68.dp, 80.dp)
        .constrainAs(refTopBarItem) {
            // Centred horizontally on the icon and spanning from the icon's top to the title's
            // bottom, with bias 0 pinning it to the top of that span.
            linkTo(start = refIcon.start,
                top = refIcon.top,
                end = refIcon.end,
                bottom = refTitle.bottom,
                verticalBias = 0f)
        })

    // Passes the icon node's file name to the loader, with the square placeholder drawable as the
    // fallback image.
    val iconPainter = ImageBindLoader.loadTopMenuImagePaint(
        bindName = item.iconNode.file,
        placeholderRes = R.drawable.icon_placeholder_square,
    )

    Image(
        modifier = Modifier
            .padding(start = 10.dp, end = 10.dp, top = 5.dp)
            .constrainAs(refIcon) {
                // Bias 0 holds the icon at the parent's top while keeping it horizontally centred.
                linkTo(start = parent.start,
                    top = parent.top,
                    end = parent.end,
                    bottom = parent.bottom,
                    verticalBias = 0f)
            }
            .size(48.dp),
        painter = iconPainter,
        contentDescription = item.title()
    )

    Box(contentAlignment = Alignment.Center, modifier = Modifier
        .height(27.dp)
        .constrainAs(refTitle) {
            linkTo(start = refIcon.start, top = refIcon.bottom, end = refIcon.end, bottom = parent.bottom, verticalBias = 0f)
        }) {
        Text(text = item.title(), color = CulEngineThemeColors.colors.textPrimary, fontSize = 12.sp, modifier = Modifier.offset(y = 1.dp))
    }

    // The badge is anchored to the tap target's corner rather than to the icon, and appears only
    // when enableSelected is true.
    if (enableSelected) {
        Image(
            modifier = Modifier
                .size(26.dp, 24.5.dp)
                .constrainAs(refIconSelect) {
                    top.linkTo(refTopBarItem.top)
                    start.linkTo(refTopBarItem.start)
                },
            painter = painterResource(id = R.drawable.ic_item_select),
            contentScale = ContentScale.Crop,
            contentDescription = null
        )
    }
}
