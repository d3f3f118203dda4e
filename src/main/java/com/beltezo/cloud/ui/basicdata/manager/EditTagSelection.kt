/*
 * Opens the matching editor for a tapped entry. Accounts are routed by the picker type and by
 * whether they are top-level: they go to account editing, sub-account editing or a drill-down
 * list. Any other entry is edited as a Tag, using its item's parent id.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.TagManagerItemData
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity

internal fun TagManagerActivity.editTagSelection(tag: Any, data: TagManagerItemData) {
    if (tag is Account) {
        // A parent id of "-1" marks a top-level account
        if (viewModelFrom.pickerType == TagTypeForPicker.Account) {
            // On the Account picker, a child account opens the account editor. A top-level account
            // instead opens another tag manager that lists its sub-accounts, found by its name.
            if (tag.parentId != "-1") {
                AccountEditActivity.openEditAccount(this@editTagSelection, tag)
            } else {
                TagManagerActivity.start(this@editTagSelection, TagTypeForPicker.SubAccount, tag.name)
            }
        } else if (viewModelFrom.pickerType == TagTypeForPicker.SubAccount) {
            if (tag.parentId == "-1") {
                AccountEditActivity.openEditAccount(this@editTagSelection, tag)
            } else {
                AccountEditActivity.openEditSubAccount(
                    this@editTagSelection,
                    tag
                )
            }
        }
    } else {
        // The cast throws ClassCastException when tag is neither an Account nor a Tag.
        AddOrEditTagActivity.start(
            context = mContext,
            type = viewModelFrom.pickerType,
            tag = tag as Tag,
            parentId = data.parentId
        )
    }
}
