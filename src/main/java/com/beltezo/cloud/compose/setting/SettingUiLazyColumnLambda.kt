/*
 * Acts as the content block of a lazy list: as a Function1 over LazyListScope, an instance can be
 * passed wherever that lambda is expected. It forwards its seven constructor values unchanged to
 * SettingUiContentLambda.
 */
package com.beltezo.cloud.compose.setting

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import unnamed.AwardAdTipState
import unnamed.AwardCardUiState
import unnamed.HeadCardUiState
import unnamed.SaveEvent

internal class SettingUiLazyColumnLambda(
	private val curContext: Context,
	private val awardCardUiState: State<AwardCardUiState>,
	private val onItemClick: (SaveEvent) -> Unit,
	private val awardAdUiStatus: State<Boolean>,
	private val headState: State<HeadCardUiState>,
	private val awardAdTipStatus: State<AwardAdTipState>,
	private val itemState: State<SettingItemsUiState>
): Function1<LazyListScope, Unit> {

	override fun invoke(lazyColumn: LazyListScope) {
		// The whole page goes into a single lazy item, so it is composed and laid out as one unit
		// rather than row by row.
		lazyColumn.item(content = {
			SettingUiContentLambda(  curContext,
				awardCardUiState,
				onItemClick,
				awardAdUiStatus,
				headState,
				awardAdTipStatus,
				itemState)(this)
		})
	}

}
