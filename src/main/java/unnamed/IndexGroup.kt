/*
 * A Gson-mapped named group of IndexItem entries. Equality and hashing compare id, name and
 * itemList, treating null as equal to null, so groups whose three fields match are equal.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.data.IndexItem

class IndexGroup {

    /**
     * Nothing outside the class reads this private field. Gson fills it from the "id" key, and
     * equals, hashCode and toString use it.
     */
    @SerializedName("id")
    private var id: String? = null

    @SerializedName("group_name")
    var name: String? = null

    @SerializedName("metric_resp_vo_list")
    var itemList: List<IndexItem>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexGroup) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (itemList != other.itemList) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (itemList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "IndexGroup(id=$id, name=$name, itemList=$itemList)"
    }
}
