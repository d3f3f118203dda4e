package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.pritaro.ui.controls.body
import unnamed.DrawableResources.AssistIcons
import unnamed.MemberInfoState
import unnamed.SCThemeHolder

internal class RowInfoItem(private val state: State<MemberInfoState>) {
	@Composable
	operator fun RowScope.invoke() {
		Row(
			horizontalArrangement = Arrangement.End,
			verticalAlignment = Alignment.CenterVertically
		) {
			// The merge target's name with 4dp spacing before the 12dp right arrow, both end-aligned
			// and vertically centred.
			body(
				state.value.memberName,
				modifier = Modifier.padding(end = 4.dp),
				style = TextStyle(
					color = SCThemeHolder.colors.text.secondary
				)
			)
			Image(
				// painterResource: the arrow resource is a raster (RowLayout reads it as an ImageBitmap too)
				painter = painterResource(AssistIcons.assistArrowRight),
				contentDescription = null,
				modifier = Modifier.size(12.dp)
			)
		}
	}
}
