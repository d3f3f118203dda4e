/*
 * Models an image reference whose id, url and thumbnail url Gson reads under their serialized
 * names, while type, selection and resource id are JVM-transient and skipped by Gson's default
 * settings. Getters fall back to empty strings, and the thumbnail falls back to the url. Equality
 * and hashing use only id and url. The parcel form writes all six fields, and fromUrlWithId can
 * rebuild an instance from the string getUrlWithId produces.
 */
package com.beltezo.cloud.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlin.jvm.Transient

class Image(
    @SerializedName("id")
    private var _id: String? = null,
    @SerializedName("url")
    private var _url: String? = null,
    @SerializedName("thumb_image_url")
    private var _thumb_image_url: String? = null,
    @Transient
    var type: Int = 0,
    @Transient
    private var selected: Boolean = false,
    @Transient
    var resId: Int? = null
) : Parcelable {
    fun getId(): String = _id ?: ""
    /**
     * Falls back to getUrl when no thumbnail is set, so this returns an empty string only when
     * both urls are missing.
     */
    fun getThumbImageUrl(): String = _thumb_image_url ?: getUrl()
    fun getUrl(): String = _url ?: ""

    /** The url as the Kotlin callers read it. */
    var url: String
        /**
         * The JvmName annotations give the accessors distinct JVM names, so they do not clash with
         * the explicit getUrl and setUrl methods.
         */
        @JvmName("urlValue") get() = getUrl()
        @JvmName("urlValueSet") set(value) {
            _url = value
        }

    override fun describeContents(): Int = 0
    /**
     * Example: url "U" with id "7" gives "U?id=7"; an empty id returns the url unchanged.
     */
    fun getUrlWithId(): String = getUrl() + if (getId().isNotEmpty()) "?id=${getId()}" else ""

    /**
     * Only _id and _url are compared, matching hashCode; thumbnail, type, selection and resId
     * never affect equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != Image::class.java) return false
        other as Image
        if (_id != other._id) return false
        if (_url != other._url) return false
        return true
    }

    /**
     * True only when all three serialized strings are null or blank; the transient fields are not
     * considered.
     */
    fun isEmpty(): Boolean = _id.isNullOrBlank() && _url.isNullOrBlank() && _thumb_image_url.isNullOrBlank()
    fun isSelected(): Boolean = selected
    fun setSelected(isSelected: Boolean) {
        selected = isSelected
    }

    override fun hashCode(): Int {
        var result = _id?.hashCode() ?: 0
        result = 31 * result + (_url?.hashCode() ?: 0)
        return result
    }

    fun setUrl(url: String) {
        _url = url
    }

    override fun toString(): String {
        return "Image(_id=$_id, _url=$_url, _thumb_image_url=$_thumb_image_url, type=$type, isSelected=$selected, resId=$resId)"
    }

    /**
     * Parcel has no field names, so the write order here must match the read order in
     * createFromParcel field by field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(_id)
        dest.writeString(_url)
        dest.writeString(_thumb_image_url)
        dest.writeInt(type)
        dest.writeInt(if (selected) 1 else 0)
        // 先写入是否存在 resId 的标记, 存在时再写入值
        val currentResId = resId
        if (currentResId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(currentResId)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            // The presence flag is read before the value, so a zero flag yields a null resId
            // without consuming another int.
            override fun createFromParcel(source: Parcel): Image = Image(
                _id = source.readString(),
                _url = source.readString(),
                _thumb_image_url = source.readString(),
                type = source.readInt(),
                selected = source.readInt() != 0,
                resId = if (source.readInt() == 0) null else source.readInt(),
            )

            override fun newArray(size: Int): Array<Image?> = arrayOfNulls(size)
        }

        /**
         * 通过 urlWithId 创建 Image 实例.
         *
         * 确保有scheme, 参数格式:id=xxx
         */
        fun fromUrlWithId(urlWithId: String): Image? {
            // Non-http strings, or query strings without an id parameter, give null. Example:
            // "U?id=7", where U starts with http, yields id "7" and url U, because everything from
            // the first '?' is dropped.
            return if (urlWithId.startsWith("http")) {
                val uri = Uri.parse(urlWithId)
                val id = uri.getQueryParameter("id")
                val url = urlWithId.substringBefore('?')
                if (id != null) Image(_id = id, _url = url) else null
            } else null
        }
    }
}
