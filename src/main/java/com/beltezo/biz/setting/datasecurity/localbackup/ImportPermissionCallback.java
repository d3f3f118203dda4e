/*
 * Runs after the import permission request: on success it hands the menu's file and the item's
 * content URI to importBackupFile, which checks the name and starts parsing; on refusal it shows
 * the no-storage-permission toast.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.ResourceItem;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;

public class ImportPermissionCallback implements StringArrayCallback {
    final ImportBackupConfirmListener confirmListener;

    ImportPermissionCallback(ImportBackupConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSucceed(@NonNull String[] data) {
        BackupAndRestoreFragment fragment = confirmListener.menuListener.fragment;
        File backupFile = confirmListener.menuListener.backupFile;
        ResourceItem item = confirmListener.menuListener.item;
        // The URI may be null, and importBackupFile then passes null on to the parse task.
        fragment.importBackupFile(backupFile, item.uri);

    }

    @Override
    public void onFailed(@NonNull String[] data) {
        ToastUtils.show(BaseApplication.getString(R.string.permission_request_no_storage_desc));
    }
}
