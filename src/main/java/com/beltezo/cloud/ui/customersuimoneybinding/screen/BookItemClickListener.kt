/*
 * Binds one book to a click callback; invoking it ignores the argument and forwards the stored
 * bookItem to onClick.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo

class BookItemClickListener(
    private val onClick: (SuiBookInfo) -> Unit,
    private val bookItem: SuiBookInfo
): (SuiBookInfo) -> Unit {
    override fun invoke(it: SuiBookInfo) {
        onClick.invoke(bookItem)
    }
}
