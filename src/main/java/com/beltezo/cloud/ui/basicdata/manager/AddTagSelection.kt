/*
 * Opens the screen for adding an entry of the manager's current picker type: the target screen is
 * chosen from viewModel.pickerType, and for sub-accounts the parent account is taken from the
 * parent item.
 */
package com.beltezo.cloud.ui.basicdata.manager

import unnamed.TagManagerItemData
import com.beltezo.cloud.data.Account
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.ui.account.edit.AccountEditActivity
import com.beltezo.cloud.ui.account.selectgroup.SelectCloudAccountGroupActivity
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity

internal fun TagManagerActivity.addTagSelection(parentItemData: TagManagerItemData?) {
    when(viewModel.pickerType) {
        TagTypeForPicker.Account -> {
            SelectCloudAccountGroupActivity.start(this)
        }
        TagTypeForPicker.SubAccount -> {
            // The safe cast gives null when there is no parent item or its raw value is not an
            // Account, and then nothing is opened.
            val account = parentItemData?.raw as? Account
            if (account != null) {
                AccountEditActivity.startAddSubAccountFromContext(this, account)
            }
        }
        else -> {
            // A blank form (no tag given); a null parentId adds the tag without a parent.
            AddOrEditTagActivity.start(
                context = mContext,
                type = viewModel.pickerType,
                parentId = parentItemData?.id
            )
        }
    }
}
