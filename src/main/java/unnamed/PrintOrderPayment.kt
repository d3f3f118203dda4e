package unnamed

/**
 * One payment line of a printed sales receipt: how it was paid and the amount, as SalesReceipt
 * prints it beside "应收".
 */
data class PrintOrderPayment(
    val name: String = "",
    val amount: String = ""
)
