package unnamed

/**
 * A row of the flow list that carries the tag of the group it belongs to, so FlowHeaderDecoration
 * can find the group header to pin above it.
 */
interface HeaderTagged {
    val headerTag: Int
}
