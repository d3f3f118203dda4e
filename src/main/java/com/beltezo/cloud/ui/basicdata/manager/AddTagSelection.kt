package com.beltezo.cloud.ui.basicdata.manager

import unnamed.TagManagerItemData
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity

/**
 * Opens the add screen that matches the picker type; parentItemData is ignored for Account.
 */
internal fun TagManagerActivity.addTagSelection(parentItemData: TagManagerItemData?) {
    when(viewModelFrom.pickerType) {
        TagTypeForPicker.Account -> {
            SelectCloudAccountGroupActivity.launch(this)
        }
        // Adding a sub-account needs an Account parent; a null or non-Account parent does nothing.
        TagTypeForPicker.SubAccount -> {
            val account = parentItemData?.raw as? Account
            if (account != null) {
                AccountEditActivity.openAddSubAccount(this, account)
            }
        }
        else -> {
            // Empty name opens a blank form; a null parentId adds the tag without a parent.
            AddOrEditTagActivity.start(
                context = mContext,
                type = viewModelFrom.pickerType,
                parentId = parentItemData?.id,
                name = ""
            )
        }
    }
}
