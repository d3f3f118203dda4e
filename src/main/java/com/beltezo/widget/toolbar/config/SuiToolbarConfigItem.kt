/*
 * Holds one page's toolbar settings, mapped from JSON keys through Gson's SerializedName, plus a
 * nested menu entry type; both classes are Serializable so instances can travel through Java
 * serialization.
 */
package com.beltezo.widget.toolbar.config

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SuiToolbarConfigItem : Serializable {
    @SerializedName("page_id")
    var pageId: String = ""

    @SerializedName("title")
    var title: String? = null

    @SerializedName("navigation_theme")
    var navigationTheme: Int = 0

    @SerializedName("title_location")
    var titleLocation: Int = 0

    @SerializedName("menu_list")
    var menus: List<MenuConfigItem>? = null

    class MenuConfigItem : Serializable {
        @SerializedName("content")
        var content: String? = null

        @SerializedName("url")
        var url: String? = null

        @SerializedName("type")
        var type: Int = 0

        /**
         * Returns true only when both url and content are null or empty, so an entry with just one
         * of them set still counts as valid.
         */
        fun isInvalid(): Boolean {
            return TextUtils.isEmpty(url) && TextUtils.isEmpty(content)
        }
    }
}
