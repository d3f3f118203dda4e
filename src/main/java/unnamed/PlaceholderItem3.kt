package unnamed

/**
 * Adds no members; all behavior comes from GridSectionHeader.
 */
class PlaceholderItem3 : GridSectionHeader()
