package com.beltezo.cloud.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 账本成员
 *
 * @property userType Int 用户通讯类型。
 * @property userName String 通讯账号名
 * @property nickName String 用户昵称
 * @property icon Image? 图片（参考：[Image]）
 * @property id String 成员对应的用户Id
 */
@Parcelize
data class Member(
    @SerializedName("user_type") val userType: Int,
    @SerializedName("user_name") val userName: String,
    @SerializedName("nickname") val nickName: String,
    @SerializedName("icon") val icon: Image?,
    @SerializedName("id") val id: String
) : Parcelable
