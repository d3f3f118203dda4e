/*
 * Renders one row of a bottom selection list for a lazy list: the row shows the item's name, a red
 * dot if its key is in redDotList, and a tick if its key matches currentSelectKey. The class holds
 * the lists, the key and the callback, and the lazy list calls its invoke extension once per
 * index. A tap clears the shared expandGroup state and passes the item's key and selectName to
 * onSelectClick. The tick moves only when a later composition supplies a new currentSelectKey.
 */
package com.beltezo.cloud.ui.supertrans.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ixterio.compose.components.RedDot
import com.ixterio.compose.ext.noRippleClickable
import unnamed.DrawableResources
import unnamed.SCThemeHolder
import unnamed.SelectItem
import unnamed.BottomSelectGroup as ExpandGroup

/**
 * expandGroup is state shared with the caller; this class only ever writes null into it, and only
 * on a tap.
 */
class TransBottomSelectCardItem(
    private val items: List<SelectItem>,
    private val expandItems: List<SelectItem>,
    private val currentSelectKey: String,
    private val redDotList: List<String>,
    private val onSelectClick: (key: String, groupName: String) -> Unit,
    private val expandGroup: MutableState<ExpandGroup?>
) {
    /**
     * index must be within the bounds of items, because items[index] is read without a check.
     */
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // Writes isSelect and isShowRedDot onto the shared SelectItem on every recomposition, so both
        // flags always follow the current key and red-dot list.
        item.isSelect = currentSelectKey == item.key
        item.isShowRedDot = redDotList.contains(item.key)
        Row(
            modifier = Modifier
                .height(54.dp)
                .fillMaxWidth()
                .noRippleClickable {
                    // Clears expandGroup (sets it to null) before reporting the tap, and reports the
                    // key together with selectName.
                    expandGroup.value = null
                    onSelectClick(item.key, item.selectName)
                }
                .padding(start = 24.dp, end = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Row(
                modifier = Modifier.weight(1f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    item.itemName,
                    color = if (item.isSelect) {
                        SCThemeHolder.colors.text.primary
                    } else {
                        SCThemeHolder.colors.text.secondary
                    },
                    fontSize = 16.sp,
                )
                if (item.isShowRedDot) {
                    RedDot(
                        modifier = Modifier.padding(start = 4.dp),
                        size = 11.dp,
                        borderStroke = 1.5.dp
                    )
                }
            }
            // If no item's key equals currentSelectKey, no row shows a tick.
            if (item.isSelect) {
                Image(
                    painter = painterResource(DrawableResources.AssistIcons.assistTick),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )
            }
        }
        // A divider follows each row except the one equal to the last element of expandItems, so
        // the final row has no line beneath it.
        if (item != expandItems.last()) {
            Divider(
                modifier = Modifier.padding(start = 24.dp),
                color = SCThemeHolder.colors.line.divider,
                thickness = 0.4.dp
            )
        }
    }
}
