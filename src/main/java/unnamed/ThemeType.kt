/*
 * A Gson-mapped theme category with its sort order, display settings and list of themes. equals
 * and hashCode use value equality over all six mapped fields, so objects with equal content
 * compare equal and hash alike.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.model.ThemeVo

class ThemeType {
    companion object {

    }

    /**
     * id
     */
    @SerializedName("id")
    var id: Int = 0

    /**
     * 排序
     */
    @SerializedName("sort")
    var sort: Int = 0

    /**
     * 名称
     */
    @SerializedName("title")
    var title: String? = null

    /**
     * 第一次展示图片
     */
    @SerializedName("first_show_num")
    var firstShowNum: Int = 0

    /**
     * 展示样式
     */
    @SerializedName("show_way")
    var showWay: Int = 0

    /**
     * The JSON key themes fills themeList, which stays null when the key is absent.
     */
    @SerializedName("themes")
    var themeList: List<ThemeVo>? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeType) return false

        if (id != other.id) return false
        if (sort != other.sort) return false
        if (title != other.title) return false
        if (firstShowNum != other.firstShowNum) return false
        if (showWay != other.showWay) return false
        if (themeList != other.themeList) return false

        return true
    }

    /**
     * A null title or themeList contributes zero to the hash, matching equals on null fields.
     */
    override fun hashCode(): Int {
        // Example: id 1, sort 2 and everything else 0 or null gives 33 * 31^4 = 30476193.
        var result = id
        result = 31 * result + sort
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + firstShowNum
        result = 31 * result + showWay
        result = 31 * result + (themeList?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The text uses the labels ThemeTypeVo and showNum, not the class and field names.
        return "ThemeTypeVo(id=$id, sort=$sort, title=$title, showNum=$firstShowNum, showWay=$showWay, themeList=$themeList)"
    }


}
