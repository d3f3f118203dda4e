/*
 * One bottom toolbar entry: whether it is selected, its text key, and its own sort settings.
 */
package com.beltezo.cloud.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperTransBottomToolbar(
    var isSelected: Boolean = false,      //是否选择
    var key: String = "",             //显示文本
    var sort: SuperTransSortBean = SuperTransSortBean()
) : Parcelable
