package unnamed

/**
 * The bottom button of the book-restore sheet: type says what a click does (0 confirm the restore,
 * 1 restoring, 2 top up first, 3 view the book, 4 retry; -1 no action yet) and text is its label.
 */
data class DialogButtonStatus(val type: Int = -1, val text: String? = null) {
    /** type under the name the view model reads. */
    val status: Int get() = type
}
