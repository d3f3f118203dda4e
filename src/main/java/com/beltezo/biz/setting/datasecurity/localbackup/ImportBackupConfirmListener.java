/*
 * Confirms an import: OK asks for write-storage permission, and ImportPermissionCallback carries
 * on with this menu listener's file and item.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.content.DialogInterface;

import unnamed.StoragePermissions;

public class ImportBackupConfirmListener implements DialogInterface.OnClickListener {
    final BackupFileMenuListener menuListener;

    ImportBackupConfirmListener(BackupFileMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StoragePermissions.requestWriteStorageWithCallback(menuListener.fragment.requireContext(), new ImportPermissionCallback(this));
    }
}
