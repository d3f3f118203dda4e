/*
 * Renders one row item as a SimpleItem showing its title, image data and subtitle. Clicks go
 * through a throttled ripple modifier that receives the item and the shared onItemClick callback.
 */
package com.beltezo.cloud.compose.setting

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import com.beltezo.cloud.compose.setting.CloudSettingModel.RowItem
import com.ixterio.compose.components.SimpleItem
import unnamed.SaveEvent

internal class SettingUiItemCardLambda(
	private val onItemClick: (SaveEvent) -> Unit
) {
	@Composable
	operator fun invoke(index: Int, item: RowItem) {
		val itemTitle = item.title
		val itemIconUrl = item.imgData
		val itemSubTitle = item.subTitle
		// composed builds the modifier during composition, once for each element it is applied to.
		SimpleItem(modifier = Modifier.composed {
			RippleThrottleModifier(Color.Unspecified,
				enabled = true,
				enabledThrottle = true,
				onItemClick = onItemClick,
				item = item
			)(this)
		}, title = itemTitle, imgData = itemIconUrl, subTitle = itemSubTitle)
	}
}
