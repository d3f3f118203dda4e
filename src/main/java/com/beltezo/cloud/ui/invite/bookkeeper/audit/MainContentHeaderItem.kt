/*
 * Draws the member header item of a lazy list: a 48dp circular avatar followed by the member name.
 * They sit in a full-width, 90dp-tall row with 16dp side padding, vertically centred. The scope
 * parameter is never read; it only lets the item be called from a list item.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.audit

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.zenlanix.lib.base.R
import com.pritaro.ui.controls.title1
import com.ixterio.compose.util.ImageLoader
import unnamed.MemberInfoState
import unnamed.withDarkenColor as dayNightColor

/**
 * The header is driven by State<MemberInfoState>, so avatar and name are read during composition and
 * follow state updates.
 */
internal class MainContentHeaderItem(private val state: State<MemberInfoState>) {
	@Composable
	operator fun invoke(scope: LazyItemScope) {
		Row(
			modifier = Modifier
				.fillMaxWidth()
				.height(90.dp)
				.padding(horizontal = 16.dp),
			horizontalArrangement = Arrangement.Start,
			verticalAlignment = Alignment.CenterVertically
		) {
			// The avatar loads from avatarUrl. If loading fails, the not-logged-in head drawable
			// is shown instead. Clipping after size makes the 48dp box round.
			Image(
				painter = ImageLoader.loadImagePaint(
					state.value.avatarUrl,
					error = R.drawable.not_login_head_icon
				),
				contentDescription = null,
				modifier = Modifier.size(48.dp).clip(CircleShape)
			)

			// The 10dp start padding separates the name from the avatar. Its colour comes from
			// dayNightColor, given a dark grey and white.
			title1(
				state.value.name,
				modifier = Modifier.padding(start = 10.dp, end = 16.dp),
				style = TextStyle(
					color = dayNightColor(Color(0xFF312F2C), Color.White)
				)
			)
		}
	}
}
