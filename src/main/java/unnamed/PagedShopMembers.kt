/*
 * A Gson model of one page of shop members, mapped from total_page and member_list.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.data.bean.ShopMember

import java.util.ArrayList

data class PagedShopMembers(
  @SerializedName("total_page")
  private val totalPage: Int = 0,
  @SerializedName("member_list")
  val memberList: List<ShopMember> = ArrayList()
)
