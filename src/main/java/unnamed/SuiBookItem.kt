package unnamed

/**
 * The book item last picked on the book list, as StoreManager.updateSuiBookItem keeps it: the
 * home page's most recently used book (MainVm). Nothing reads its contents yet.
 */
class SuiBookItem(val book: MainBookItem? = null)
