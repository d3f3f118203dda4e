/*
 * Callbacks for a backup file's checked state and for backup completion.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import unnamed.ItemInfo;

public interface BackupListener {
    void onBackupFileChecked(ItemInfo backupFileInfo, boolean checked);

    void onBackupComplete();
}
