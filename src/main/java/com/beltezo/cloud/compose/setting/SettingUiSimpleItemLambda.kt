package com.beltezo.cloud.compose.setting

import com.beltezo.cloud.compose.setting.CloudSettingModel.SimpleItem
import unnamed.SaveEvent

internal class SettingUiSimpleItemLambda(
	private val onItemClick: (SaveEvent) -> Unit,
	private val simpleItem: SimpleItem
): Function0<Unit> {
	override fun invoke() {
		// The title becomes the event value, the tag the data tag, and the subtitle the extra
		// info.
		onItemClick(SaveEvent(title = simpleItem.title, tag = simpleItem.tag, extra = simpleItem.subtitle))
	}
}
