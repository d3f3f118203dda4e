package unnamed

/**
 * Adds no members; all behavior comes from BaseItem4.
 */
class PlaceholderItem3 : BaseItem4()
