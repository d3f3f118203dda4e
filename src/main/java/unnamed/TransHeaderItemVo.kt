/*
 * Header row value made of four text fields plus an extraData slot. equals, hashCode and toString
 * read only the four fields.
 */
package unnamed

class TransHeaderItemVo(
    val primaryContent: String = "",

    val minorContent: String = "",

    var incomeContent: String? = null,

    var payoutContent: String? = null
) {
    /**
     * Ignored by equality and hashing, so items that differ only here are equal.
     */
    var extraData: Any? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransHeaderItemVo) return false
        if (primaryContent != other.primaryContent) return false
        if (minorContent != other.minorContent) return false
        if (incomeContent != other.incomeContent) return false
        return payoutContent == other.payoutContent
    }
    /**
     * Mixes the fields with multiplier 31, with nulls counting as 0. Changing incomeContent or
     * payoutContent while the item is stored in a hash set or map leaves it under the wrong hash.
     */
    override fun hashCode(): Int {
        var result = primaryContent.hashCode()
        result = 31 * result + minorContent.hashCode()
        result = 31 * result + (incomeContent?.hashCode() ?: 0)
        result = 31 * result + (payoutContent?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String {
        return "TransHeaderItemVo(primaryContent=$primaryContent, minorContent=$minorContent, incomeContent=$incomeContent, payoutContent=$payoutContent)"
    }
}
