/*
 * Bundles one super transaction view's state into a single Parcelable value: top board, toolbar
 * items, budget toolbar, filter, viewport flags and optional extra data.
 */
package com.beltezo.cloud.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import unnamed.SuperTransBottomToolbars

/**
 * toMutableList places the built toolbar items in a new list for each instance, so adding or
 * removing entries affects only that config.
 */
@Parcelize
data class SuperTransConfig(
    var id: String = "",
    var title: String = "",
    var topBoard: SuperTransTopBoard = SuperTransTopBoard(),
    var bottomToolbar: MutableList<SuperTransBottomToolbar> = SuperTransBottomToolbars.buildToolbarItems().toMutableList(),
    var budgetToolbar: SuperTransBudgetToolbar = SuperTransBudgetToolbar(),
    var filter: CloudTransFilter = CloudTransFilter(),
    var viewPort: SuperTransViewport = SuperTransViewport(),
    var extraData: String? = null
) : Parcelable
