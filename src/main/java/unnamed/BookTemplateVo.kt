/*
 * Gson model for a book template, mapping snake_case JSON keys onto Kotlin properties.
 */
package unnamed

import com.google.gson.annotations.SerializedName
import com.beltezo.cloud.data.Image
import com.beltezo.cloud.data.TransUser

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson can create
 * the object with these defaults for any key missing from the JSON.
 */
data class BookTemplateVo(
    // 模板 ID
    @SerializedName("id")
    val id: String = "",
    // 模板名称
    @SerializedName("name")
    val name: String = "",
    // 模板类型
    @SerializedName("type")
    val type: String = "",
    // 描述
    @SerializedName("remark")
    val remark: String = "",
    // 图标
    @SerializedName("icon")
    val icon: Image? = null,
    // 背景图
    @SerializedName("cover")
    val cover: Image? = null,
    // 创建时间戳
    @SerializedName("created_time")
    val createdTime: Long = 0,
    // 更新时间戳
    @SerializedName("updated_time")
    val updateTime: Long = 0,
    // 创建人信息
    @SerializedName("creator")
    val creator: TransUser? = null,
    // 修改人信息
    @SerializedName("modifier")
    val modifier: TransUser? = null,
    @SerializedName("dfrom")
    val dFrom: String = "",
    @SerializedName("component_flag")
    val componentFlag: Int = 0
)
