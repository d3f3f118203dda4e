/*
 * Installs the app's bundled suite templates into the local template store as a background
 * WorkManager job. doWork compares the installed templates with the bundled list and picks a path.
 * When a local template version is recorded but no local templates are listed, syncWithRemote
 * first moves the primary suite directory aside as a backup and then merges. Otherwise
 * mergeSuiteLists runs directly. The outcome goes to SuiteLoadManager's main handler as message 1
 * or 2, and only a successful merge stores the bundled template ids in AppKv.
 */
package com.beltezo.book.suit;

import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.beltezo.book.R;
import com.beltezo.data.kv.AppKv;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.BaseApplication;
import unnamed.CollectionUtilsKt;
import unnamed.FileUtils3;
import unnamed.LogHelper;
import unnamed.SuiteLoadManager;
import unnamed.SuitePaths;
import unnamed.SuiteResolveUtil;
import unnamed.SuiteTemplateManager;
import unnamed.TemplateDraft;

/**
 * 加载预置模板
 */
public class LoadSuiteWorker extends Worker {

    public LoadSuiteWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Returns success only when a merge path returned true. The result message is sent before the
     * id list is saved, so the handler can see a success before AppKv is updated.
     */
    @NonNull
    @Override
    public Result doWork() {
        List<TemplateDraft> localSuites = SuiteTemplateManager.getInstance().listTemplates();
        List<TemplateDraft> buildInList = SuiteResolveUtil.parseSuiteList();
        boolean isMerge;
        // The sync path runs only when the version is nonzero and the installed list is null or
        // empty; every other combination merges the two lists as they are.
        if (AppPreferences.getCurrentLocalTemplateVersion() != 0 && !CollectionUtilsKt.isNotEmptyCollection(localSuites)) {
            isMerge = syncWithRemote(buildInList);
        } else {
            isMerge = mergeSuiteLists(localSuites, buildInList);
        }
        sendResultMessage(isMerge);
        if (isMerge) {
            // mergeSuiteLists removes installed entries from this same list object, so the ids
            // saved here are the ones left after that removal.
            saveIdList(buildInList);
        }
        return isMerge ? Result.success() : Result.failure();
    }

    /**
     * 删除次目录
     */
    public final void deleteLocalFile() {
        File secondaryPath = new File(SuitePaths.getSecondaryUrl());

        try {
            // A failed delete is only logged; callers such as syncBackupFiles carry on without
            // knowing the backup directory remains.
            FileUtils3.forceDelete(secondaryPath);
        } catch (IOException e) {
            LogHelper.logCaught("", "base", "LoadSuiteService", e);
        }
    }

    /**
     * 移动目录内容，失败时返回 false
     */
    public final boolean copyFile(String oldPath, String newPath) {
        boolean result;
        try {
            result = FileUtils3.moveDirectoryContents(oldPath, newPath);
        } catch (Exception e) {
            result = false;
            LogHelper.logDetailed("", "base", "LoadSuiteService",
                    BaseApplication.application.getString(R.string.LoadSuiteService_res_id_0) + e.getCause());
        }
        return result;
    }

    /**
     * 发送消息
     */
    public final void sendResultMessage(boolean isMerge) {
        // Message.obtain takes a recycled message from the platform pool rather than allocating
        // one for each result.
        Message msg = Message.obtain();

        if (isMerge) {
            msg.what = 1;
        } else {
            msg.what = 2;
        }

        // Any Throwable while sending is logged and swallowed, so doWork still returns its Result.
        try {
            SuiteLoadManager.getInstance().mainHandler.sendMessage(msg);
        } catch (Throwable e) {
            LogHelper.logCaught("流水", "base", "LoadSuiteService", e);
        }
    }

    /**
     * Writes each id followed by a comma, so ids 3 and 7 give "3,7,". A null or empty list writes
     * nothing and leaves the previous stored value in place.
     */
    public final void saveIdList(List<TemplateDraft> buildInList) {
        if (buildInList != null && buildInList.size() > 0) {
            StringBuffer checkProperties = new StringBuffer();
            for (TemplateDraft template : buildInList) {
                checkProperties.append(template.getTemplateId()).append(',');
            }
            AppKv.INSTANCE.setBuildInSuiteList(checkProperties.toString());
        }
    }

    /**
     * @return 是否合并成功
     */
    public final boolean syncWithRemote(List<TemplateDraft> buildInList) {
        // Step one moves the primary directory's contents into the secondary one. If that fails,
        // any partial secondary directory is deleted and no merge is attempted.
        boolean isMoved = FileUtils3.moveDirectoryContents(SuitePaths.getPrimaryUrl(), SuitePaths.getSecondaryUrl());
        boolean isMerge = false;
        if (!isMoved) {
            deleteLocalFile();
            return false;
        } else {
            boolean isRemoveCacheSuccess = false;
            // The primary directory must be removed before merging. If it can't be, the branch
            // below moves the backup back instead of merging on top of old files.
            File file = new File(SuitePaths.getPrimaryUrl());
            try {
                FileUtils3.forceDelete(file);
                isRemoveCacheSuccess = true;
            } catch (IOException e) {
                LogHelper.logCaught("", "base", "LoadSuiteService", e);
            }

            if (isRemoveCacheSuccess) {
                boolean hasTemplateFile = SuiteTemplateManager.getInstance().hasTemplates();
                if (hasTemplateFile) {
                    // An empty local list is passed, so only bundled templates are extracted and
                    // saved. On success the backup is dropped; on failure it is moved back into
                    // the primary directory.
                    isMerge = mergeSuiteLists(new ArrayList<TemplateDraft>(), buildInList);

                    if (isMerge) {
                        deleteLocalFile();
                    } else {
                        syncBackupFiles();
                    }
                } else {
                    syncBackupFiles();
                }

            } else {
                // 还原目录并删除次目录
                syncBackupFiles();
            }
        }

        // Stays false on every restore path, so doWork reports failure whenever the backup had to
        // be put back.
        return isMerge;
    }

    /**
     * 将次目录内容移回主目录，失败时再移动一次，最后删除次目录
     */
    public final void syncBackupFiles() {
        boolean isCopySuccess = copyFile(SuitePaths.getSecondaryUrl(), SuitePaths.getPrimaryUrl());
        if (!isCopySuccess) {
            copyFile(SuitePaths.getSecondaryUrl(), SuitePaths.getPrimaryUrl());
        }
        deleteLocalFile();
    }

    /**
     * 合并模板
     */
    public final boolean mergeSuiteLists(List<TemplateDraft> localSuites, List<TemplateDraft> buildInSuites) {
        boolean isMerge = false;
        if (localSuites != null && buildInSuites != null) {
            // 除去已安装的模板
            buildInSuites.removeAll(localSuites);
            // Bundled extraction must succeed. When local templates exist, hasTemplates must also
            // be true; with an empty local list that check is skipped.
            if (SuiteResolveUtil.extractBundledSuites(buildInSuites)
                    && (localSuites.size() > 0 ? SuiteTemplateManager.getInstance().hasTemplates() : true)) {
                // Bundled templates are saved before the local ones. An empty remainder counts as
                // success, and a failed save removes the suite directory through
                // deleteSuiteDirectory.
                boolean isCopySuccess = buildInSuites.size() > 0 ? SuiteTemplateManager.getInstance().saveTemplates(buildInSuites) : true;
                if (isCopySuccess) {
                    isMerge = localSuites.size() > 0 ? SuiteTemplateManager.getInstance().saveTemplates(localSuites) : true;
                } else {
                    SuiteResolveUtil.deleteSuiteDirectory();
                }
            }
        }
        return isMerge;
    }
}
