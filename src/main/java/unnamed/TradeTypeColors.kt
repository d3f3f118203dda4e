package unnamed

/**
 * Stand-in: text colours of the trade-type tabs. Payout and transfer share the expense colour, as
 * transaction amounts do in CloudTransInfoUtil; income has its own.
 */
val payoutColor = expenseColor

val transferColor = expenseColor
