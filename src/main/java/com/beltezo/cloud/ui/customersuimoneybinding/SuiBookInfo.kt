/*
 * Mutable, serializable row data for one book: identity, display and count strings, plus
 * selection, binding and permission flags.
 */
package com.beltezo.cloud.ui.customersuimoneybinding

import java.io.Serializable

data class SuiBookInfo(
    var bookId: String = "",
    var bookName: String = "",
    var icon: String? = "",
    var role: String = "",
    var memberCount: String = "",
    var isSelect: Boolean = false,
    var isBinding: Boolean = false,
    var isPermissions: Boolean = false
) : Serializable
