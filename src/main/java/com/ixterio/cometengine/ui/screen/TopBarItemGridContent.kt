/*
 * Renders one cell of a lazy grid of bar items: invoke looks up the item by index, decides
 * selection by comparing the state's selected title with the item's title, and lays out a
 * background spacer, a 24dp box, the title text and, when selected, a 16dp box. Positions come
 * from the sibling constraint objects, which link to references created in the same
 * ConstraintLayout.
 */
package com.ixterio.cometengine.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM
import com.ixterio.cometengine.ui.viewmodel.TopBarEditVM.TopBarEditState
import unnamed.withDarkenColor as dayNightColor

private class TopBarItemGridContent(
    val items: List<BarItemNode>,
    val uiState: State<TopBarEditState>,
    val vm: TopBarEditVM
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // Selection is matched by title text, so items sharing a title are all highlighted;
        // reading uiState.value here makes the cell recompose when the state changes.
        val isSelected = uiState.value.curSelectItem == item.title()
        // Unselected cells get the bare Modifier, so the spacer below draws nothing.
        val bg = if (isSelected) {
            Modifier
                .background(
                    color = dayNightColor(Color(0xFFFDF6EF), Color(0x1FFDF6EF)),
                    shape = RoundedCornerShape(8.dp)
                )
                .border(
                    width = 0.5.dp,
                    color = Color(0x66EBA05E),
                    shape = RoundedCornerShape(8.dp)
                )
        } else Modifier
        ConstraintLayout {
            val (bgSpacer, titleBox, iconImage, displayChip) = createRefs()
            // Composed first so it sits beneath the icon and title; its size comes only from
            // constraints stretching it from the icon's top to the title's bottom.
            Spacer(
                bg.constrainAs(bgSpacer, TopBarItemIconConstraints(iconImage, titleBox))
            ) // background only
            Box(
                Modifier
                    .requiredSize(24.dp)
                    .constrainAs(iconImage, TopBarItemParentConstraints)
            )
            BasicText(
                item.title(),
                Modifier.constrainAs(titleBox, TopBarItemBelowIconConstraints(iconImage))
            )
            if (isSelected) {
                Box(
                    Modifier
                        .requiredSize(16.dp)
                        .constrainAs(displayChip, TopBarItemBgSpacerConstraints(bgSpacer))
                )
            }
        }
    }
}
