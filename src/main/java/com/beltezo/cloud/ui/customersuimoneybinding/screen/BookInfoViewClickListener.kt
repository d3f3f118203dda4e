/*
 * A click handler for SuiBookInfo whose invoke ignores its argument and does nothing.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo

object BookInfoViewClickListener: (SuiBookInfo) -> Unit {
    override fun invoke(it: SuiBookInfo) {

    }
}
