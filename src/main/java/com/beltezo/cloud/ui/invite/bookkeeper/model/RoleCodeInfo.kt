/*
 * Parcelable data holder for one role option, with its name, optional description, code, a
 * free-versus-paid flag and label text.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoleCodeInfo(
    val roleName: String,
    val roleDesc: String?,
    val roleCode: String,
    // 是否免费使用，用于标记哪些是免费的，哪些是付费的
    val isFreeToUse: Boolean,
    // 标签内容
    val labelContent: String,
) : Parcelable
