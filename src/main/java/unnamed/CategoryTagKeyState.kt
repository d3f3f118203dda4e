package unnamed

/**
 * Key state of the category/tag page: the key of the row whose swipe menu is open, or the
 * refresh stamp the view model sets after a reload (a new value notifies collectors).
 */
data class CategoryTagKeyState(val key: String = "")
