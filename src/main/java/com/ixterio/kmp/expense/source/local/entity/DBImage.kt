/*
 * Serializable image record: buildImageUrl adds the id or fileNo as a query parameter, and the
 * remote check is computed lazily and kept out of serialization.
 */
package com.ixterio.kmp.expense.source.local.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DBImage(
    val id: String = "",
    val url: String = "",
    val thumbImageUrl: String = "",
    val fileNo: String? = null,
    /**
     * 暂存错误信息
     */
    val errorMessage: String? = null,
) {
    /**
     * id takes priority: url "a" with id "7" gives "a?id=7"; if id and fileNo are both empty, url
     * is returned bare.
     */
    fun buildImageUrl(): String = if (id.isNotEmpty()) {
        "${url}?id=${id}"
    } else if (!fileNo.isNullOrEmpty()) {
        "${url}?fileNo=${fileNo}"
    } else {
        url
    }

    /**
     * url或缩略图url以http开头时为远程图片, 首次访问时计算并缓存
     */
    @Transient
    private val remoteFlag: Lazy<Boolean> = lazy { url.startsWith("http") || thumbImageUrl.startsWith("http") }

    val isRemoteImage: Boolean get() = remoteFlag.value
}
