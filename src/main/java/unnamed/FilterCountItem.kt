package unnamed

/**
 * One kind of filter condition on a transaction list (1 category, 2 account, 3 merchant,
 * 4 member, 5 project, 6 transaction type) and how many values it selects.
 */
class FilterCountItem(val type: Int, val count: Int)
