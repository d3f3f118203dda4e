/*
 * Gson-mapped entry with an id, a name, an icon resource id and flags; dynamicName is @Transient,
 * so Gson skips it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class FunctionEntranceItem constructor(
    @SerializedName("id")
    val id: Int,//id
    @SerializedName("name")
    private val _name: String,//名称
    @SerializedName("icon")
    val iconRes: Int,//图片资源
    @SerializedName("deprecated")
    val deprecated: Boolean = false,
    @SerializedName("sync")
    val sync: Boolean = true,//是否配置同步
    @SerializedName("url")
    val url: String? = null,
    //动态名称
    @Transient
    @JvmField
    val dynamicName: Function0<String?>? = null
) {

    /**
     * Uses dynamicName's result unless that is null or empty, then falls back to _name; a lambda
     * returning "" yields _name.
     */
    val displayName: String
        get() {
            return dynamicName?.invoke().orEmpty().ifEmpty { _name }
        }
}
