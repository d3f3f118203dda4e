package com.beltezo.biz.setting.datasecurity.localbackup;

import com.beltezo.book.db.model.BackupFileInfo;

/**
 * Callbacks for checking a backup file on or off and for a finished backup.
 */
public interface BackupListener {
    void onBackupFileChecked(BackupFileInfo backupFileInfo, boolean checked);

    void onBackupComplete();
}
