package unnamed

/**
 * Declares no members of its own. Everything comes from FlowCollector.
 */
class GenericMarker3<T> : FlowCollector
