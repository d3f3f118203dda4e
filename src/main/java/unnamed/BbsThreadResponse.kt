/*
 * Holds a Gson-deserialized forum thread list reply, made of an error message, an error code and
 * an item list, and gives it value equality across all three fields.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 论坛帖子列表响应
 */
class BbsThreadResponse {
    @SerializedName("errMsg")
    var errorMsg: String? = null
        private set
    /**
     * errorCode has no public getter, so it is visible only through equals, hashCode and toString.
     */
    @SerializedName("errCode")
    private var errorCode = 0
    @SerializedName("items")
    var items: List<BbsThreadInfo>? = null
        private set

    /**
     * Items compare by List.equals, so the same threads in a different order make two responses
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BbsThreadResponse) return false
        if (errorMsg != other.errorMsg) return false
        if (errorCode != other.errorCode) return false
        if (items != other.items) return false
        return true
    }

    override fun hashCode(): Int {
        // A null items list hashes as 0.
        return ((errorMsg?.hashCode() ?: 0) * 31 + errorCode) * 31 + (items?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "BbsThreadResponse(error=" + errorMsg + ", code=" + errorCode + ", items=" + items + ')'
    }
}
