/*
 * Handles a choice from the backup file menu built by showFileOperationMenu, where index 0 is
 * import, 1 delete and 2 details. Import and delete first open a confirmation dialog whose OK
 * listener holds this object, so the fragment, file and item reach the permission callbacks. The
 * message field is the body of the import confirmation.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.content.DialogInterface;

import com.zenlanix.lib.base.R;

import java.io.File;

import unnamed.BaseApplication;
import unnamed.ResourceItem;
import unnamed.TextContentDialog;

public class BackupFileMenuListener implements DialogInterface.OnClickListener {
    final BackupAndRestoreFragment fragment;
    final String message;
    final File backupFile;
    final ResourceItem item;

    BackupFileMenuListener(BackupAndRestoreFragment fragment, String message, File backupFile, ResourceItem item) {
        this.fragment = fragment;
        this.message = message;
        this.backupFile = backupFile;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) { //导入备份
            // The host activity comes from the fragment's static accessor; OK leads on to
            // ImportBackupConfirmListener.
            new TextContentDialog.TextContentDialogBuilder(BackupAndRestoreFragment.hostActivityOf(fragment)).setTitle(BaseApplication.application.getString(R.string.tips))
                    .setContent(message)
                    .setPositiveButton(BaseApplication.application.getString(R.string.action_ok), new ImportBackupConfirmListener(this))
                    .setNegativeButton(BaseApplication.application.getString(R.string.action_cancel), null).show();
        } else if (which == 1) { //删除
            // The delete confirmation uses fixed text, and OK leads on to
            // DeleteBackupConfirmListener.
            new TextContentDialog.TextContentDialogBuilder(BackupAndRestoreFragment.hostActivityOf(fragment)).setTitle(BaseApplication.application.getString(R.string.tips))
                    .setContent(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_18))
                    .setPositiveButton(BaseApplication.application.getString(R.string.action_ok), new DeleteBackupConfirmListener(this))
                    .setNegativeButton(BaseApplication.application.getString(R.string.action_cancel), null).show();
        } else if (which == 2) { //查看详情
            // Details open at once, with no confirmation and no permission request.
            fragment.showFileInfo(backupFile);

        }
    }
}
