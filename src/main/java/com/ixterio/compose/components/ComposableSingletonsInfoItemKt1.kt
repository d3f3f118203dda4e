/*
 * Renders ItemLayout once with six hard-coded InfoItem rows, so the layout can be seen across
 * varied field combinations. The rows mix filled and empty level and corner texts with both values
 * of isAllowEdit. Callers use the object like a function through its invoke operator, which must
 * run inside a composition.
 */
package com.ixterio.compose.components

import androidx.compose.runtime.Composable
import com.ixterio.compose.R
import unnamed.InfoItem

@Suppress("ktlint")
internal object ComposableSingletonsInfoItemKt {
    @Composable
    operator fun invoke() {
        // Nothing here is remembered, so this list and its rows are rebuilt each time the function
        // recomposes.
        val infoItems = mutableListOf<InfoItem>()
        // Every row leaves fileUrl empty and uses the same local icon, so the rows differ only in
        // title, level, corner texts and isAllowEdit.
        val dataItem1 = InfoItem(
            fileUrl = "",
            icLocalRes = R.drawable.ic_acc_book_default,
            title = "账本名",
            level = "我创建",
            leftTopText = "100",
            leftBottomText = "",
            isAllowEdit = true
        )
        val dataItem2 = InfoItem(
            fileUrl = "",
            icLocalRes = R.drawable.ic_acc_book_default,
            title = "名1",
            level = "",
            leftTopText = "100",
            leftBottomText = "100",
            isAllowEdit = false
        )
        // The third row has level and both corner texts empty, the sparsest case in the set.
        val dataItem3 = InfoItem(
            fileUrl = "",
            icLocalRes = R.drawable.ic_acc_book_default,
            title = "名2",
            level = "",
            leftTopText = "",
            leftBottomText = "",
            isAllowEdit = false
        )
        val dataItem4 = InfoItem(
            fileUrl = "",
            icLocalRes = R.drawable.ic_acc_book_default,
            title = "账本名3",
            level = "我创建",
            leftTopText = "100",
            leftBottomText = "",
            isAllowEdit = true
        )
        val dataItem5 = InfoItem(
            fileUrl = "",
            icLocalRes = R.drawable.ic_acc_book_default,
            title = "账本名4",
            level = "我创建",
            leftTopText = "100",
            leftBottomText = "100",
            isAllowEdit = true
        )
        val dataItem6 = InfoItem(
            fileUrl = "",
            icLocalRes = R.drawable.ic_acc_book_default,
            title = "账本名5",
            level = "我创建",
            leftTopText = "100",
            leftBottomText = "100",
            isAllowEdit = false
        )
        // Insertion order fixes list order, from dataItem1 first to dataItem6 last.
        infoItems.add(dataItem1)
        infoItems.add(dataItem2)
        infoItems.add(dataItem3)
        infoItems.add(dataItem4)
        infoItems.add(dataItem5)
        infoItems.add(dataItem6)
        // The data argument gets a default-constructed InfoItem, separate from the six list
        // entries.
        ItemLayout(
            onClick = { },
            data = InfoItem(),
            list = infoItems
        )
    }
}
