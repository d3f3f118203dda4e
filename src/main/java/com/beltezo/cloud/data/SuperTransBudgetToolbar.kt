/*
 * Parcelable budget toolbar state, holding the chosen type and the budgets as plain strings.
 */
package com.beltezo.cloud.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SuperTransBudgetToolbar(
    var currentType: String = "",
    //当前选择类型
    var budgets: String = ""      //预算
) : Parcelable
