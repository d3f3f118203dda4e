/*
 * Holds screen state: a title and subtitle read from string resources when an instance is created,
 * optional icon fields, a mutable displayTitle and a list of account books.
 */
package com.beltezo.biz.supertrans.v12.viewmodel

import com.beltezo.BaseApplication
import com.beltezo.trans.R

data class DataCrossCopyUiState(
    val title: String = BaseApplication.b.getString(R.string.NavTransCopyToActivity_res_id_4),
    val iconResource: Any? = null,
    val defaultIconResource: Int? = null,
    var displayTitle: String = "",
    val displaySubtitle: String = BaseApplication.b.getString(R.string.nav_trans_copy_to_layout_res_id_0),
    val copyAccountBookList: List<DisplayAccountBook> = emptyList(),
)
