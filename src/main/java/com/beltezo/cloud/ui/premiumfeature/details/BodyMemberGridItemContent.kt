package com.beltezo.cloud.ui.premiumfeature.details

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
public fun BodyMemberGridItemContent(
  list: List<Any?>,
  scope: LazyGridItemScope,
  index: Int,
) {
  // Throws ClassCastException if the entry is not a UserInfo.
  val userInfo = list[index] as PremiumFeatureCloseDialogInfo.UserInfo
  MemberAvatar(name = userInfo.name,
      avatar = userInfo.avatar)
}
