/*
 * Value holder pairing a numeric status, default 0, with optional button text. Equality and
 * hashing both use the two fields, with null text hashing as 0, so equal instances hash alike.
 */
package unnamed

class DialogBtnStatus(
    val status: Int = 0,
    val btnText: String? = null
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogBtnStatus) return false

        if (status != other.status) return false
        if (btnText != other.btnText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = status
        result = 31 * result + (btnText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogBtnStatus(status=$status, btnText=$btnText)"
    }

}
