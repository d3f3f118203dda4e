/*
 * Wraps one searchable common item from a given book as a child tree node, together with its
 * picker tag type and template id. Display fields and a book-scoped key are derived once, from the
 * wrapped search tag, at construction.
 */
package unnamed

import com.beltezo.cloud.api.YunTransApi
import com.beltezo.cloud.data.TagTypeForPicker

class AcrossBookSearchCommon(
        val commonItem: YunTransApi.SearchTag,
        val type: TagTypeForPicker,
        val bookId: String,
        val templateId: String
) : ChildNode() {

    /** 由账本id和常用项id拼接而成的唯一标识 */
    val uniqueKey = "${bookId}-${commonItem.id}"
    /**
     * Null when the tag has no icon.
     */
    val imageUrl = commonItem.icon?.url
    val commonName = commonItem.name

    /**
     * Only the four constructor values are compared, because the derived fields follow from them.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AcrossBookSearchCommon) return false

        if (commonItem != other.commonItem) return false
        if (type != other.type) return false
        if (bookId != other.bookId) return false
        if (templateId != other.templateId) return false

        return true
    }

    /**
     * Combines the same four values with multiplier 31, so objects that are equal also have equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = commonItem.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + bookId.hashCode()
        result = 31 * result + templateId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AcrossBookSearchCommon(commonItem=$commonItem, type=$type, bookId=$bookId, templateId=$templateId)"
    }
}
