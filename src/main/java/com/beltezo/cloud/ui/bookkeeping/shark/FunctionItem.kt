/*
 * Function entries, each with an id, an optional drawable icon and a label; EMPTY has no icon and
 * an empty label.
 */
package com.beltezo.cloud.ui.bookkeeping.shark

import com.beltezo.cloud.R

enum class FunctionItem(
    var id: String,
    var icon: Any?,
    var desc: String
) {
    EMPTY("empty", null, ""),
    ADD("Add", R.drawable.shark_add, "添加"),
    EDIT("Edit", R.drawable.shark_edit, "编辑");
}
