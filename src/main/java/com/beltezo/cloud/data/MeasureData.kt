package com.beltezo.cloud.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.parcelize.Parcelize

/**
 * 每个统计项结果类
 * @property value String 数据值
 * @property valueMask Boolean 掩码
 * @property label String 类型名
 * @property key String 类型键
 */
@Parcelize
data class MeasureData internal constructor(
    @SerializedName("key") val key: String = "",
    @SerializedName("label") var label: String = "",
    @SerializedName("value") var value: String = "",
    @SerializedName("value_mask") val valueMask: Boolean = false
) : Parcelable
