package com.beltezo.biz.home.user

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.pritaro.ui.SCTheme
import com.pritaro.ui.controls.CardTitleText
import com.pritaro.ui.controls.ItemSubtitleText
import com.pritaro.ui.foundation.icon.Icons
import com.ixterio.compose.ext.noRippleClickable

/**
 * The profile card at the top of [UserScreen]: tapping the avatar and name calls [contentClick];
 * the membership entry hands its link to [memberShipClick], and the arrow beside it calls
 * [memberShipAction].
 */
@Composable
fun UserScreenProfileCard(
    profile: UserProfile,
    contentClick: () -> Unit,
    memberShipClick: (String) -> Unit,
    memberShipAction: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(SCTheme.colors.background.main, RoundedCornerShape(12.dp))
            .padding(horizontal = 20.dp, vertical = 16.dp)
    ) {
        Row(
            modifier = Modifier.noRippleClickable(onClick = contentClick),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = profile.avatarUrl,
                contentDescription = "",
                modifier = Modifier.size(48.dp).clip(CircleShape),
                placeholder = ColorPainter(SCTheme.colors.background.placeholder),
                error = ColorPainter(SCTheme.colors.background.placeholder)
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column {
                CardTitleText(
                    profile.nickname,
                    style = TextStyle(color = SCTheme.colors.text.primary, fontWeight = FontWeight.Medium)
                )
                Spacer(modifier = Modifier.height(2.dp))
                ItemSubtitleText(profile.desc, style = TextStyle(color = SCTheme.colors.text.secondary))
            }
        }
        if (profile.memberShipTitle.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                ItemSubtitleText(
                    profile.memberShipTitle,
                    Modifier.noRippleClickable { memberShipClick(profile.memberShipUrl) },
                    TextStyle(color = SCTheme.colors.text.primary)
                )
                Spacer(modifier = Modifier.weight(1f))
                Icon(
                    painter = painterResource(Icons.Assist.arrowRightIcon()),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp).noRippleClickable(onClick = memberShipAction),
                    tint = SCTheme.colors.text.secondary
                )
            }
        }
    }
}
