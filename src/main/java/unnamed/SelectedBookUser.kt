/*
 * Pairs a book user with a mutable selection flag; equality and hashing both use the two fields.
 */
package unnamed

import com.beltezo.cloud.api.MemberInvite

class SelectedBookUser(val bookUser: MemberInvite.BookUser, var isSelected: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectedBookUser) return false

        if (bookUser != other.bookUser) return false
        // Because the flag is part of equality and of the hash, toggling isSelected changes both,
        // so the same user selected and unselected compare unequal.
        if (isSelected != other.isSelected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bookUser.hashCode()
        result = 31 * result + (if (isSelected) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SelectedBookUser(bookUser=$bookUser, isSelected=$isSelected)"
    }


}
