package unnamed

/**
 * Stand-in written from its callers: what the book info page shows. cover is the book's cover
 * (an image URL, or a drawable id when the book has none), infoList the (label, value) rows,
 * canEdit whether the name may be edited, showCoverPicture whether the cover may be replaced.
 */
data class CloudBookInfoState(
    val cover: Any? = null,
    val name: String = "",
    val infoList: List<Pair<String, String>> = emptyList(),
    val canEdit: Boolean = false,
    val showCoverPicture: Boolean = false
)
