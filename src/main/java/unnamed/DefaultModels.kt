package unnamed

object DefaultModels {

    /**
     * Placeholder summary with zero amounts, no VIP price and a link to the account page.
     */
    fun createDefaultSummary(): BillAmountCardUiState {
        return BillAmountCardUiState(
            surplus = "0.0",
            income = "0.0",
            payout = "0.0",
            showVipPrice = false,
            originPrice = 0,
            originPriceLink = TextWithUrl("暂无记录", CloudPageUrls.accountPage),
            priceLink = TextWithUrl("", ""),
            progressInfo = null,
        )
    }

    /**
     * Placeholder item with no description, an empty robot list and a tag linking to the
     * redeem-code page.
     */
    fun createDefaultItem(): DefaultItem {
        return DefaultItem(
            title = "香蕉贝",
            desc = null,
            tag = TextWithUrl("兑换码", CloudPageUrls.redeemCodePage),
            robotList = ArrayList(),
        )
    }
}
