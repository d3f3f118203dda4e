/*
 * Runs after the delete permission request: on success it starts the fragment's
 * DeleteBackupFileTask, and on failure it shows the no-storage-permission toast.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.zenlanix.lib.base.R;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.StringArrayCallback;
import unnamed.ToastUtils;

public class DeletePermissionCallback implements StringArrayCallback {
    final DeleteBackupConfirmListener confirmListener;

    DeletePermissionCallback(DeleteBackupConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onSucceed(@NonNull String[] data) {
        // The item's content URI, which may be null, makes the task choose between a plain file
        // delete and a content delete.
        Pair<File, Uri> param = new Pair<>(confirmListener.menuListener.backupFile, confirmListener.menuListener.item.uri);
        // An inner-class task needs the fragment instance, which is reached through the confirm
        // and menu listeners.
        confirmListener.menuListener.fragment.new DeleteBackupFileTask().execute(param);
    }

    @Override
    public void onFailed(@NonNull String[] data) {
        ToastUtils.show(BaseApplication.getString(R.string.permission_request_no_storage_desc));
    }
}
