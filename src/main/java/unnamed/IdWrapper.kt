package unnamed

import com.google.gson.annotations.SerializedName

/**
 * A reference to a tag (account, category, member, merchant, project, lender) by its id, as the
 * transaction and template bodies send it.
 */
data class IdWrapper(
    @SerializedName("id") val id: String
)
