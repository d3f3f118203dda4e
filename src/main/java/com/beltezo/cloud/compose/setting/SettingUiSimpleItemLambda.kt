package com.beltezo.cloud.compose.setting

import com.beltezo.cloud.compose.setting.CloudSettingModel.SimpleItem
import unnamed.SaveEvent

internal class SettingUiSimpleItemLambda(
	private val onItemClick: (SaveEvent) -> Unit,
	private val simpleItem: SimpleItem
): Function0<Unit> {
	override fun invoke() {
		// The id picks the item's block state, the title is tracked and the url opens the page.
		onItemClick(SaveEvent(id = simpleItem.id, title = simpleItem.title, url = simpleItem.targetUrl))
	}
}
