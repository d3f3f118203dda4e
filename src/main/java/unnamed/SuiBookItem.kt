package unnamed

/**
 * The book item last picked on the book list, as StoreManager.updateSuiBookItem keeps it.
 * Nothing reads its contents yet.
 */
class SuiBookItem
