package unnamed

/**
 * A click on the cloud book setting, book info or edit-name screen, handed to the screen's
 * activity. The setting screen reads id (the entry), type (0 premium, 1 basic section), title,
 * desc and url; the book info screen reads type and content; the edit-name screen reads id,
 * title and content (the entered name).
 */
open class SaveEvent(
    val id: Int = 0,
    val type: Int = 0,
    val title: String = "",
    val tag: String = "",
    val extra: String = "",
    val desc: String = "",
    val url: String = "",
    val content: String = ""
) {
    companion object {
        // Back arrow of the setting screen.
        @JvmField
        val Back = SaveEvent(-1)

        // Tap on the book name in the setting screen's header: opens the book info.
        @JvmField
        val HeadClick = SaveEvent(20, title = "点击账本名称")
    }
}
