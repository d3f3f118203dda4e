/*
 * Pairs optional text with a URL. Instances are equal when both fields match, nulls included, and
 * hash as 31 × text hash + URL hash, with null counting as 0.
 */
package unnamed

class LinkInfo(val contentText: String?, val url: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkInfo) return false

        if (contentText != other.contentText) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = contentText?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Info(contentText=$contentText, url=$url)"
    }

}
