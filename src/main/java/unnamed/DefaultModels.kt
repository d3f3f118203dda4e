package unnamed

import unnamed.BananaBillAmountCardUiState as BillAmountCardUiState

object DefaultModels {

    /**
     * Placeholder summary with zero amounts, no remaining days (-1, as the page's unset extra) and a
     * link to the account page.
     */
    fun createDefaultSummary(): BillAmountCardUiState {
        return BillAmountCardUiState(
            totalAmount = "0.0",
            rechargeAmount = "0.0",
            presentAmount = "0.0",
            isArrears = false,
            remindAvailableDays = -1,
            latestPaymentRecord = TextWithUrl("暂无记录", CloudPageUrls.accountPage),
            mineSubscription = TextWithUrl("", ""),
            operationTips = null,
        )
    }

    /**
     * Placeholder item with no description, an empty recommend list and a tag linking to the
     * redeem-code page.
     */
    fun createDefaultItem(): DefaultItem {
        return DefaultItem(
            title = "香蕉贝",
            desc = null,
            tag = TextWithUrl("兑换码", CloudPageUrls.redeemCodePage),
            recommendList = ArrayList(),
        )
    }
}
