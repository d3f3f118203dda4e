package unnamed

/**
 * A continuation whose own toString describes it safely; it declares no members.
 */
interface DescribedContinuation
