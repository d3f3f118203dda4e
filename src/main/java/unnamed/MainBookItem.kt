/*
 * A book list entry holding display fields, local, preview, cloud-auth and arrears flags, and
 * red-point state. Equality, hashing and toString are written out over all thirteen constructor
 * properties, so two items are equal only when every field matches.
 */
package unnamed

/**
 * Only id is required. bookId is a separate field that defaults to empty, and memberCount defaults
 * to 1.
 */
class MainBookItem(
    var id: String, var name: String = "", var iconUrl: String? = null,
    var creator: String = "", var isLocal: Boolean = false, var time: String = "",
    var memberCount: Int = 1, var isPreview: Boolean = false, val rawData: Any? = null,
    val cloudAuthStatus: String = "", val isCloudBookArrears: Boolean = false,
    var bookId: String = "", var isShowRedPoint: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MainBookItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (iconUrl != other.iconUrl) return false
        if (creator != other.creator) return false
        if (isLocal != other.isLocal) return false
        if (time != other.time) return false
        if (memberCount != other.memberCount) return false
        if (isPreview != other.isPreview) return false
        // rawData is compared with its own equals, so the result depends on whatever type it
        // holds.
        if (rawData != other.rawData) return false
        if (cloudAuthStatus != other.cloudAuthStatus) return false
        if (isCloudBookArrears != other.isCloudBookArrears) return false
        if (bookId != other.bookId) return false
        if (isShowRedPoint != other.isShowRedPoint) return false

        return true
    }

    /**
     * Folds the fields in the order equals checks them, multiplying by 31 before each step. For
     * example, isLocal=true adds 1 and memberCount adds its own value. Since most fields are var,
     * reassigning one changes the hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + creator.hashCode()
        result = 31 * result + (if (isLocal) 1 else 0)
        result = 31 * result + time.hashCode()
        result = 31 * result + memberCount
        result = 31 * result + (if (isPreview) 1 else 0)
        result = 31 * result + (rawData?.hashCode() ?: 0)
        result = 31 * result + cloudAuthStatus.hashCode()
        result = 31 * result + (if (isCloudBookArrears) 1 else 0)
        result = 31 * result + bookId.hashCode()
        result = 31 * result + (if (isShowRedPoint) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "MainBookItem(id=$id, name=$name, iconUrl=$iconUrl, creator=$creator, isLocal=$isLocal, time=$time, memberCount=$memberCount, isPreview=$isPreview, rawData=$rawData, cloudAuthStatus=$cloudAuthStatus, isCloudBookArrears=$isCloudBookArrears, bookId=$bookId, isShowRedPoint=$isShowRedPoint)"
    }

}
