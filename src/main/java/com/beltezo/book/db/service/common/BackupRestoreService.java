/*
 * Declares backup creation, restore and automatic backup: createBackup takes a password string and
 * returns a String, and restoreBackup reports success as a boolean under an overwrite flag.
 */
package com.beltezo.book.db.service.common;

import com.beltezo.book.db.model.BackupFileInfo;

import java.io.IOException;

public interface BackupRestoreService {
    boolean restoreBackup(BackupFileInfo backupFileInfo, boolean overwrite);

    void clearBackupCache();

    String createBackup(boolean includeAttachments, String password) throws IOException;

    /**
     * Declares the broad Exception, so callers must handle any checked failure.
     */
    boolean runAutoBackup(boolean manualTrigger) throws Exception;

    String buildBackupFileName(boolean encrypted);

    boolean hasPendingBackup() throws Exception;
}
