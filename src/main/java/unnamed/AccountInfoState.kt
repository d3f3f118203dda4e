/*
 * Holds one account's identity and icon in mutable fields, with equality, hashing and a text form
 * that all cover the four fields. Changing a field changes the hash, so an instance should not be
 * changed while it sits in a hashed collection.
 */
package unnamed

class AccountInfoState(
    var parentId:String,
    var accountId:String,
    var accountName:String,
    var iconUrl:Any?
) {
    /**
     * iconUrl is Any?, so its own equals decides that check, and two null icons count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountInfoState) return false

        if (parentId != other.parentId) return false
        if (accountId != other.accountId) return false
        if (accountName != other.accountName) return false
        if (iconUrl != other.iconUrl) return false

        return true
    }

    override fun hashCode(): Int {
        var result = parentId.hashCode()
        result = 31 * result + accountId.hashCode()
        result = 31 * result + accountName.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SharkAccountInfoState(parentId=$parentId, accountId=$accountId, accountName=$accountName, iconUrl=$iconUrl)"
    }
}
