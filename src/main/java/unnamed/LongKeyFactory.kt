package unnamed

/**
 * Declares no members of its own; all behavior comes from ValueCallback2 for Long.
 */
class LongKeyFactory : ValueCallback2<Long> {}
