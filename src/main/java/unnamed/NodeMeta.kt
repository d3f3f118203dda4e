package unnamed

/**
 * Meta data of a navigation node; it declares no members.
 */
interface NodeMeta
