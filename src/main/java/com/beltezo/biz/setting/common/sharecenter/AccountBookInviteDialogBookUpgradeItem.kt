package com.beltezo.biz.setting.common.sharecenter

/** 账本升级选项：标题 + 副标题 + 是否选中 + 点击回调 */
data class AccountBookInviteDialogBookUpgradeItem(
  val title: String,
  val subTitle: String,
  val isSelect: Boolean = false,
  val onClick: () -> Unit = {}
)
