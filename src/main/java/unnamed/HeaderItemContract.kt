package unnamed

/**
 * A row of the latest-bills card: the summary header (HeaderItem) or one invoice.
 */
interface HeaderItemContract
