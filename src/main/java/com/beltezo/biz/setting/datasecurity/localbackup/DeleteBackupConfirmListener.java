/*
 * Confirms a backup deletion: OK asks for write-storage permission, and DeletePermissionCallback
 * continues with this menu listener's file and item.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.content.DialogInterface;

import unnamed.StoragePermissions;

public class DeleteBackupConfirmListener implements DialogInterface.OnClickListener {
    final BackupFileMenuListener menuListener;

    public DeleteBackupConfirmListener(BackupFileMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StoragePermissions.requestWriteStorageWithCallback(menuListener.fragment.requireContext(), new DeletePermissionCallback(this));
    }
}
