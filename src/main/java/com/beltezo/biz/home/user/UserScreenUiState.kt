package com.beltezo.biz.home.user

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.pritaro.ui.foundation.BaseBtnColors

/** What [UserScreen] shows: the profile card, the banana card, the two row items and four sections. */
data class UserScreenUiState(
    val messageCount: Int = 0,
    val profile: UserProfile = UserProfile(),
    val bananaCard: BananaCard = BananaCard(),
    val leftRowItem: UserRowItem = UserRowItem(),
    val rightRowItem: UserRowItem = UserRowItem(),
    val firstSectionItems: List<UserListItem> = emptyList(),
    val secondSectionItems: List<UserListItem> = emptyList(),
    val thirdSectionItems: List<UserListItem> = emptyList(),
    val fourthSectionItems: List<UserListItem> = emptyList(),
)

/** The profile card: avatar, name and description, and the membership entry with its link. */
data class UserProfile(
    val avatarUrl: String = "",
    val nickname: String = "",
    val desc: String = "",
    val memberShipTitle: String = "",
    val memberShipUrl: String = "",
)

/** The banana (balance) card: its title, the balance and its two entries. */
data class BananaCard(
    val title: String = "",
    val amount: String = "",
    val leftItem: BananaCardItem = BananaCardItem(),
    val rightItem: BananaCardItem = BananaCardItem(),
)

/** One of the banana card's two entries, with the background colours of its press state. */
data class BananaCardItem(
    val title: String = "",
    val subtitle: String = "",
    @DrawableRes val iconRes: Int = com.beltezo.cloud.R.drawable.icon_banana,
    val colors: BaseBtnColors = BaseBtnColors(Color.White, Color(0xFFF3F3F3), Color.White),
)

/** A short entry in the row under the banana card; [label] and [subtitle] may be left out. */
data class UserRowItem(
    val id: String = "",
    val url: String = "",
    val title: String = "",
    val label: String? = null,
    val subtitle: String? = null,
)

/** An entry of a section list; hidden entries ([isVisible] false) are not shown. */
data class UserListItem(
    val id: String = "",
    val url: String = "",
    val iconUrl: String = "",
    val title: String = "",
    val desc: String = "",
    val isVisible: Boolean = true,
)
