package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 账本模板属性信息 (CloudAccountBook.book_template_property): the template's version, whether the
 * book supports components, and the template's on/off value.
 */
data class BookTemplateProperty(
    @SerializedName("version") val version: String? = null,
    @SerializedName("support_component") val supportComponent: Boolean? = null,
    @SerializedName("value") val value: Boolean? = null
)
