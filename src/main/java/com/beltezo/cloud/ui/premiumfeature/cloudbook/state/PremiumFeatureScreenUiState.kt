/*
 * Holds the premium feature screen's state: page index, titles, tab labels and route are mutable
 * fields, while the membership, feature, ad notice and result dialog sub-states are fixed per
 * instance.
 */
package com.beltezo.cloud.ui.premiumfeature.cloudbook.state

import com.beltezo.cloud.ui.premiumfeature.cloudbook.widget.BottomAdRewardNoticeBarModel
import com.beltezo.cloud.ui.premiumfeature.result.ResultDialogUIState

/**
 * Defaults open on the membership page with the Loading route; a null isShowDialog is kept apart
 * from false.
 */
data class PremiumFeatureScreenUiState constructor(
    var pageIndex: Int = PremiumFeaturePageIndex.MemberShip.index,
    var isShowDialog: Boolean? = null,
    var title: String = "",
    var subTitle: String = "",
    var tabTitleList: List<String> = listOf(
        "开通会员",
        "按天订阅"
    ),
    var screenNavRoute: PremiumFeatureRoute = PremiumFeatureRoute.Loading,
    val membershipUiState: MemberShipUiState = MemberShipUiState(),
    val featureUiState: FeatureUIState = FeatureUIState(),
    val adRewardNoticeState: BottomAdRewardNoticeBarModel? = null,
    val resultDialogUiState: ResultDialogUIState = ResultDialogUIState(null)
)
