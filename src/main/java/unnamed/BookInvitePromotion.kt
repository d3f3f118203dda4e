package unnamed

/**
 * The share-book invite promotion shown on the settings page's member row, read from the
 * "book_invite_promotion" book config: its left and right titles (the right one takes the member
 * count as %d), the join bubble's text and link, and whether the promotion is on.
 */
class BookInvitePromotion {
    var bookActLeftTitle: String = ""
    var bookActRightTitle: String = ""
    var bookActTitle: String = ""
    var bookActLink: String = ""
    var isEnable: Boolean = false
}
