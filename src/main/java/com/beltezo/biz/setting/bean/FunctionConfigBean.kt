/*
 * Describes one settings function entry under Gson field names. iconUrl is only a constructor
 * argument, copied into icon and serialized under the key icon. Both secondary constructors leave
 * title, icon and targetUrl null.
 */
package com.beltezo.biz.setting.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class FunctionConfigBean(
    @SerializedName("funId") var funId: Int = -1,
    @SerializedName("title") var title: String? = null,
    iconUrl: String? = null,
    @SerializedName("iconRes") var iconRes: Int? = null,
    @SerializedName("targetUrl") var targetUrl: String? = null,
    @SerializedName("requestCode") var requestCode: Int? = null,
) : Serializable {
    @SerializedName("icon")
    var icon: String? = iconUrl

    constructor(funId: Int) : this(funId, null, null, null)

    constructor(funId: Int, iconRes: Int? = null) : this(funId, null, null, iconRes)
}
