/*
 * Enumerates the ticket kinds offered for scanning. Each kind carries a type key, an icon drawable
 * and a display title.
 */
package com.beltezo.cloud.ui.camera

import androidx.annotation.DrawableRes
import com.beltezo.cloud.R

enum class TicketScanType(val type: String, @DrawableRes val icon: Int, val title: String) {
  ShoppingReceipt(
    "shopping_receipt",
    R.drawable.ic_ticket_scan_shopping_receipt,
    "购物小票"
  ),
  /**
   * This key is shared by three entries, so mapping a key back to a kind finds more than one
   * match.
   */
  CarShipTicket("other_bill", R.drawable.ic_ticket_scan_car_ship_ticket, "车票船票"),
  PrintedInvoice("printed_invoice", R.drawable.ic_ticket_scan_printed_invoice, "通用机打发票"),
  VatInvoice("vat_invoice", R.drawable.ic_ticket_scan_vat_invoice, "增值税发票"),
  RoadInvoice("other_bill", R.drawable.ic_ticket_scan_road_invoice, "过桥过路费发票"),
  OtherTicket("other_bill", R.drawable.ic_ticket_scan_other, "其他财务票据")
}
