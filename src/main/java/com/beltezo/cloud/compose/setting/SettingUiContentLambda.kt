/*
 * Builds the scrolling body of a settings screen: a gradient column holding a header area, a
 * two-column grid of cards, a titled list of row items and a stack of simple text cards. Each
 * section reads its data from the State objects given to the constructor. Reading their values
 * inside invoke ties recomposition to changes in those states. Every click on the page is reported
 * as a SaveEvent through the single onItemClick callback.
 */
package com.beltezo.cloud.compose.setting

import unnamed.dipToPx
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltezo.cloud.compose.setting.CloudSettingModel.GridItem.GridCommonItem
import com.beltezo.cloud.compose.setting.CloudSettingModel.GridItem.CapacityItem
import com.ixterio.compose.components.FunctionItemCardWithTitle
import com.ixterio.compose.components.SimpleItemCard
import com.ixterio.compose.components.SimpleGridLayout
import unnamed.AwardAdTipState
import unnamed.AwardCardUiState
import unnamed.HeadCardUiState
import unnamed.PackageGate
import unnamed.SCThemeHolder
import unnamed.SaveEvent

internal class SettingUiContentLambda(
	private val curContext: Context,
	private val awardCardUiState: State<AwardCardUiState>,
	private val onItemClick: (SaveEvent) -> Unit,
	private val awardAdUiStatus: State<Boolean>,
	private val headState: State<HeadCardUiState>,
	private val awardAdTipStatus: State<AwardAdTipState>,
	private val itemState: State<SettingItemsUiState>
) {

	@OptIn(ExperimentalMaterialApi::class)
	@Composable
	operator fun invoke(itemScope: LazyItemScope) {
		// The gradient is vertical because x stays 0 in both offsets. It runs from the y of
		// curContext.dipToPx(100f) to that of dipToPx(120f). Brush.linearGradient clamps by
		// default, so the header color fills everything above the start and the surface color
		// everything below the end.
		val background = Modifier.fillMaxWidth()
			.background(
				brush = Brush.linearGradient(
					colors = listOf(SCThemeHolder.colors.header.background,
						SCThemeHolder.colors.page.surface),
					start = Offset(0f, curContext.dipToPx(100f).toFloat()),
					end = Offset(0f, curContext.dipToPx(120f).toFloat()),
				)
			)
		Column(modifier = background,
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start) {
			Spacer(modifier = Modifier.height(16.dp))
			// Box stacks its children in order, so Head is drawn after the award card and on top
			// of it where they overlap. The card's 79dp top padding moves it down from the Box's
			// top edge.
			Box(modifier = Modifier.padding(horizontal = 10.dp),contentAlignment = Alignment.TopStart) {
				// The award card shows only when all three flags are true. A missing title, icon
				// or label text falls back to an empty string.
				if (awardAdUiStatus.value && awardCardUiState.value.isShowCard && PackageGate.isRestrictedForAdFeature){
					AwardCard(modifier = Modifier.padding(top = 79.dp),
						title = awardCardUiState.value.title ?: "",
						iconUrl = awardCardUiState.value.iconUrl ?: "",
						rightTv = awardCardUiState.value.rightTv ?: "",
						onClick = remember(awardCardUiState, onItemClick) { AwardCardClickAction(onItemClick, awardCardUiState) }
					)
				}
				// The click lambda is remembered on onItemClick, so Head gets the same instance
				// across recompositions until the callback changes.
				Head(
					money = headState.value.totalAmount,
					subTitle = buildHeadSubTitle(dailyAmount = headState.value.dailySubscriptionCost,
						remainingDays = headState.value.remainingDays,
						failed = headState.value.isArrears,
						hintText = headState.value.bananaBadge,
						rewardText = awardAdTipStatus.value.awardName,
						rewardAmount = awardAdTipStatus.value.awardNum,
						duration = awardAdTipStatus.value.showTime),
					btnBadge = headState.value.btnBadge,
					onClick = remember(onItemClick) { { event: SaveEvent -> onItemClick(event) } }
				)
			}
			SimpleGridLayout(
				modifier = Modifier.padding(start = 10.dp,
					top = 4.dp, end = 10.dp),
				// Capacity and grid cards are only listed while visible
				list = itemState.value.gridItems.filter {
					// Only CapacityItem and GridCommonItem are dropped when isShow is false; any
					// other grid item type is always kept.
					when (it) {
						is CapacityItem -> {
							it.isShow
						}

						is GridCommonItem -> {
							it.isShow
						}

						else -> true
					}
				},
				columns = 2,
				verticalSpaced = 4.dp,
				content = { index, card -> GridItemCardContent(onItemClick)(index, card) }
			)
			Spacer(modifier = Modifier.height(12.dp))
			// Row items are filtered by isShow the same way, while the section title stays fixed.
			FunctionItemCardWithTitle(
				modifier = Modifier.padding(start = 10.dp, end = 10.dp),
				items = itemState.value.rowItems.filter { it.isShow },
				title = "基础功能",
				itemContent = { index, item -> SettingUiItemCardLambda(onItemClick)(index, item) }
			)
			Spacer(modifier = Modifier.height(12.dp))
			// Simple items are not filtered, so one card is emitted per entry. Each card's click
			// handler is remembered on its own item and rebuilt only when that item or onItemClick
			// changes.
			itemState.value.simpleItems.forEach { simpleItem ->
				SimpleItemCard(
					modifier = Modifier.padding(horizontal = 10.dp),
					text = simpleItem.title,
					onClick = remember(onItemClick, simpleItem) { SettingUiSimpleItemLambda(onItemClick,
						simpleItem ) },
					indication = ripple(),
					textStyle = TextStyle(
						color = SCThemeHolder.colors.text.primary,
						fontSize = 14.sp,
					)
				)
			}
			Spacer(modifier = Modifier.height(24.dp))
		}
	}

}
