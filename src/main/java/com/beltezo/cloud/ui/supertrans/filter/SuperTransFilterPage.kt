package com.beltezo.cloud.ui.supertrans.filter

import kotlinx.serialization.Serializable

/**
 * Navigation routes of the filter page: the main page, and the picker of one main-page item.
 */
@Serializable
sealed interface SuperTransFilterPage {

    @Serializable
    data object TransMain : SuperTransFilterPage

    @Serializable
    data class TagPicker(val item: SuperTransFilterMainPageItem) : SuperTransFilterPage
}
