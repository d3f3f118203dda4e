/*
 * Reacts to a picked SuiBookInfo by notifying the listener, recording the pick in shared Compose
 * state, and logging a click event tagged with the current tab name.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import org.json.JSONObject
import unnamed.EventTracker2

internal class SuiBookTab2ClickHandler(
    private val onClickListener: (action: String, extraParams: Any?) -> Unit,
    private val selectBookIdState: MutableState<String>,
    private val selectTabNameState: MutableState<String>
) : Function1<SuiBookInfo, Unit> {
    override fun invoke(it: SuiBookInfo) {
        onClickListener("action_select_book", it)
        val json = JSONObject()
        json.putOpt("syncId", it.bookId)
        // The state holds JSON rather than the raw id: bookId abc becomes {"syncId":"abc"}, and
        // putOpt skips a null bookId, giving {}.
        selectBookIdState.value = json.toString()
        EventTracker2.logClickWithExtra(
            String.format(
                "绑定个人账户代扣页_选择账本浮层_%s_选择账本",
                selectTabNameState.value
            ),
            json.toString()
        )
    }
}
