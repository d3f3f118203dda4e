package unnamed

import com.beltezo.api.BizBillRecognizeApi

/**
 * A row of the latest-bills card: one invoice and, for the sample rows, the icon to show (null:
 * the icon of the invoice's category).
 */
data class InvoiceCardItem(
    val invoiceInfo: BizBillRecognizeApi.InvoiceInfo,
    val iconRes: Int? = null,
) : HeaderItemContract
