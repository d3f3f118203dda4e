/*
 * Handles picking a book in the selection overlay. It reports the pick to onClickListener as
 * "action_select_book", stores a JSON string holding the book's id under "syncId" in selectBookId,
 * and logs a click event whose name includes the current tab name, with the same JSON as extra
 * data.
 */
package com.beltezo.cloud.ui.customersuimoneybinding.screen

import androidx.compose.runtime.MutableState
import com.beltezo.cloud.ui.customersuimoneybinding.SuiBookInfo
import org.json.JSONObject
import unnamed.EventTracker2

class SuiBookTabClickListener(
    private val onClickListener: (String, Any?) -> Unit,
    private val selectBookId: MutableState<String>,
    private val selectTabName: MutableState<String>
): (SuiBookInfo) -> Unit {
    override fun invoke(it: SuiBookInfo) {
        onClickListener.invoke("action_select_book", it)
        val json = JSONObject()
        json.putOpt("syncId", it.bookId)
        // selectBookId holds the JSON text, not the bare bookId, so readers must parse it.
        selectBookId.value = json.toString()
        EventTracker2.logClickWithExtra(
            String.format(
                "绑定个人账户代扣页_选择账本浮层_%s_选择账本",
                selectTabName.value
            ),
            json.toString()
        )
    }
}
