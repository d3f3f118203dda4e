package unnamed

import com.google.gson.annotations.SerializedName

/**
 * The answer to joining a store (BizStaffApi.joinStore / joinRetailStore): the store book that
 * the staff member joined.
 */
data class JoinResult(
    @SerializedName("book_id")
    var bookId: Long = 0
)
