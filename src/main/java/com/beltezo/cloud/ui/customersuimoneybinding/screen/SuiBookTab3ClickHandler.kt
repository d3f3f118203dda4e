/*
 * Handles a tap on a book entry by passing the SuiBookInfo to the listener under
 * action_select_book, saving its id in the selected-book state, and reporting the click.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import org.json.JSONObject
import unnamed.EventTracker2

internal class SuiBookTab3ClickHandler(
    private val onClickListener: (action: String, extraParams: Any?) -> Unit,
    private val selectBookIdState: MutableState<String>,
    private val selectTabNameState: MutableState<String>
) : Function1<SuiBookInfo, Unit> {
    override fun invoke(it: SuiBookInfo) {
        onClickListener("action_select_book", it)
        val json = JSONObject()
        json.putOpt("syncId", it.bookId)
        selectBookIdState.value = json.toString()
        // The current tab name fills the %s in the event label, and the same JSON string that went
        // into the state is sent as the extra payload.
        EventTracker2.logClickWithExtra(
            String.format(
                "绑定个人账户代扣页_选择账本浮层_%s_选择账本",
                selectTabNameState.value
            ),
            json.toString()
        )
    }
}
