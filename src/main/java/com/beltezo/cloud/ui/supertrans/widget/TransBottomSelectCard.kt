/*
 * Draws a bar of option groups pinned to the bottom of a BoxScope. Tapping a group either reports
 * a selection at once or, if the group has sub-items, opens a list of them above the bar.
 * TransBottomSelectCard keeps the open group in remembered state and rewrites each group's expand,
 * selected and selectName fields on every composition. It then hands each group to SelectItemCard,
 * which draws the label and arrow from those fields. Picking a sub-item, tapping the dimmed
 * backdrop or pressing back all clear the open group, and choices leave through onSelectClick as a
 * key plus a display name.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.ext.alphaClick
import com.ixterio.compose.ext.noRippleClickable
import unnamed.BottomSelectGroup
import unnamed.DrawableResources
import unnamed.SCThemeHolder

/**
 * currentSelectKey is compared against both group keys and sub-item keys, and redDotList is
 * checked only against sub-item keys.
 */
@Composable
fun BoxScope.TransBottomSelectCard(
    currentSelectKey: String = "",
    redDotList: List<String> = emptyList(),
    bottomSelectGroups: List<BottomSelectGroup>,
    onSelectClick: (String, String) -> Unit,
) {
    // Seeded once, on first composition, from the first group whose expand flag is set; remember
    // has no key, so a new bottomSelectGroups list does not reset it.
    var expandGroup by remember {
        mutableStateOf(bottomSelectGroups.firstOrNull { it.expand })
    }
    // An open group with no items yields an empty list, so the layout below treats it exactly like
    // nothing being open.
    val expandItems = expandGroup?.items ?: emptyList()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .composed {
                // While a list is open the column fills the parent height behind a translucent
                // black scrim, and a tap on the scrim closes the list; otherwise it shrinks to the
                // 54dp bar height so it covers nothing above the bar.
                if (expandItems.isNotEmpty()) {
                    fillMaxHeight()
                        .background(Color(0xAA000000))
                        .noRippleClickable {
                            expandGroup = null
                        }
                } else {
                    height(54.dp)
                        .background(Color.Transparent)
                }
            }
            .align(Alignment.BottomCenter),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.Start
    ) {

        if (expandItems.isNotEmpty()) {
            // Shown only while a list is open; the column arranges from the bottom, so it sits
            // directly above the divider and bar.
            LazyColumn(
                modifier = Modifier
                    .shadow(
                        0.dp,
                        RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                        true
                    )
                    .background(SCThemeHolder.getColors().background().surface())
            ) {
                items(expandItems) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp)
                            .noRippleClickable {
                                // The list closes before the chosen sub-item's key and selectName
                                // are reported.
                                expandGroup = null
                                onSelectClick(item.key, item.selectName)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = item.itemName,
                            color = if (item.key == currentSelectKey) {
                                SCThemeHolder.getColors().text().highlight()
                            } else {
                                SCThemeHolder.getColors().text().secondary()
                            },
                            fontSize = 14.sp
                        )
                        // Red dot marks items the user has not seen yet
                        if (item.key in redDotList) {
                            Box(
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(6.dp)
                                    .background(Color.Red, CircleShape)
                            )
                        }
                    }
                }
            }
        }
        Divider(
            color = SCThemeHolder.getColors().background().divider(),
            thickness = 0.4.dp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp)
                .background(SCThemeHolder.getColors().background().surface()),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // This mutates the group objects themselves, and SelectItemCard reads expand, selected
            // and selectName, so these writes must happen before it is called for the same group.
            bottomSelectGroups.forEach {
                it.expand = expandGroup?.key == it.key
                // A group with sub-items counts as selected when one of them has currentSelectKey
                // and then takes that sub-item's selectName as its label. For example, with key
                // "b" and items keyed "a" and "b", it shows item "b"'s selectName. If none
                // matches, selectName keeps its earlier value. A group without sub-items is
                // selected only when its own key matches.
                val selected = if(it.items.isNotEmpty()) {
                    val first = it.items.firstOrNull { subItem ->
                        currentSelectKey == subItem.key
                    }
                    if (first != null) {
                        it.selectName = first.selectName
                        true
                    } else {
                        false
                    }
                }else{
                    currentSelectKey == it.key
                }
                it.selected = selected
                // Tapping a group with sub-items opens it when closed and closes it when already
                // open. Tapping a different group swaps which one is open. A group without items
                // closes any open list and reports its own key and selectName at once.
                SelectItemCard(
                    it,
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                ) { group ->
                    expandGroup = if (group.items.isNotEmpty() && !group.expand) {
                        group
                    } else {
                        null
                    }

                    if (group.items.isEmpty()) {
                        onSelectClick(group.key, group.selectName)
                    }
                }
            }
        }
    }

    // Back presses are intercepted only while a list is open, closing it instead of leaving the
    // screen.
    BackHandler(expandItems.isNotEmpty()) {
        expandGroup = null
    }
}

/**
 * Draws one equal-width cell of the bar from fields the caller sets just before, and passes the
 * group back on tap.
 */
@Composable
private fun SelectItemCard(
    bottomSelectGroup: BottomSelectGroup,
    modifier: Modifier,
    onClick: (BottomSelectGroup) -> Unit
) {
    Row(
        modifier = modifier
            .alphaClick {
                onClick(bottomSelectGroup)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Selected wins over expanded, so an open group that also holds the current selection
        // stays highlighted; an open unselected group uses the primary color.
        val color = when {
            bottomSelectGroup.selected -> {
                SCThemeHolder.getColors().text().highlight()
            }

            bottomSelectGroup.expand -> {
                SCThemeHolder.getColors().text().primary()
            }

            else -> {
                SCThemeHolder.getColors().text().secondary()
            }
        }
        Text(
            text = bottomSelectGroup.selectName,
            color = color,
            fontSize = if (bottomSelectGroup.expand) 14.sp else 12.sp,
            fontWeight = FontWeight.Medium
        )
        // Only groups with sub-items get the arrow, which is tinted like the label and animates
        // between 0 and 180 degrees as expand flips.
        if (bottomSelectGroup.items.isNotEmpty()) {
            val rotation by animateFloatAsState(if (bottomSelectGroup.expand) 180f else 0f)
            Image(
                painter = painterResource(
                    id = DrawableResources.AssistIcons.assistTriangleDown
                ),
                contentDescription = "",
                modifier = Modifier
                    .padding(start = 5.dp)
                    .size(8.dp)
                    .rotate(rotation),
                colorFilter = ColorFilter.tint(
                    color
                )
            )
        }
    }
}
