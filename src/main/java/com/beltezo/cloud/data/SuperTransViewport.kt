/*
 * Display flags; by default complete mode, bottom toolbar and budget toolbar are on, and filter
 * view is off.
 */
package com.beltezo.cloud.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperTransViewport(
    var isUseCompleteMode: Boolean = true,//是否使用完全模式
    var hasFilterView: Boolean = false,  //是否显示过滤
    var hasBottomToolbar: Boolean = true,//是否显示底部功能
    var hasBudgetToolbar: Boolean = true,  //是否显示预算
) : Parcelable
