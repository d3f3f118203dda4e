/*
 * Gson-mapped page of staff: a total page count plus a list typed by the Staff subtype T.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.data.bean.Staff

data class PagedStaff<T : Staff>(
    @SerializedName("total_page")
    var totalPage: Int = 0,

    @SerializedName("staff_list")
    var staffList: List<T> = emptyList()
)
