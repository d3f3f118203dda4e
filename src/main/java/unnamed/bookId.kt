package unnamed

/** The current book's id on the server (the trading entity the biz book APIs take). */
val bookId: Long
    get() = AccountBookManager.getInstance().currentBook.syncAccountBookID
