package unnamed

/**
 * Adds no members to BaseViewModel2. It only gives placeholders their own type.
 */
class PlaceholderBaseItem : BaseViewModel2()
