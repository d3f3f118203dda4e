/*
 * Adapts the generic backup screen to the Baidu cloud drive: each overridden hook forwards to one
 * CloudStorageClient to list, upload, download and delete remote backup files, or to release the
 * client. The client is built from the stored Baidu access token, and initPresenter is the only
 * place in this class that assigns panStorage, so it must run before any other hook uses the
 * field.
 */
package com.beltezo.biz.setting.datasecurity;

import android.os.Build;

import com.beltezo.biz.setting.datasecurity.localbackup.BaseBackupActivity;
import com.beltezo.bookop.R;

import java.io.File;
import java.util.List;

import unnamed.BaiduPanStorage;
import unnamed.CloudStorageClient;
import unnamed.CropPaths;
import unnamed.AppPreferences;
import unnamed.ResourceItem;
import unnamed.StoragePaths;

/**
 * 百度云备份
 */

public class SettingBaiduPanBackupActivity extends BaseBackupActivity {

    public CloudStorageClient panStorage;

    @Override
    public void deleteRemoteFile(String remoteFileId) throws Exception {
        panStorage.delete(remoteFileId);
    }

    @Override
    public String fetchRemoteFile(String remoteFileId, String remoteFileName) throws Exception {
        String writePath;
        // From API 30 (R) downloads go into a BaiduPanBackup folder under the storage root, and
        // older versions reuse CropPaths.backupDir; for example, a.db on API 30 is written to
        // root/BaiduPanBackup/a.db.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            writePath = StoragePaths.getStorageRoot() + File.separator + "BaiduPanBackup" + File.separator + remoteFileName;
        } else {
            writePath = CropPaths.backupDir + "/" + remoteFileName;
        }
        panStorage.download(remoteFileId, writePath);
        // Returns the same local path the download was written to.
        return writePath;
    }

    @Override
    public void initPresenter() {
        // The token string is read once here, so a token saved later is not used until
        // initPresenter runs again.
        panStorage = new BaiduPanStorage(AppPreferences.getBaiduPanAccessToken());
    }

    @Override
    public void initData() {
        setBackTitle2(getString(R.string.SettingBaiduPanBackupActivity_res_id_0));
        networkBackupTipView.setText(getString(R.string.SettingBaiduPanBackupActivity_res_id_1));
    }

    @Override
    public List<ResourceItem> loadBackupFileList() throws Exception {
        return panStorage.listFiles();
    }

    @Override
    public void clearBindState() {
        panStorage.release();
    }

    @Override
    public void writeBackupFile(String backupFilePath) throws Exception {
        // Only the last path segment becomes the remote name, so /x/y/backup.zip uploads as
        // backup.zip.
        File file = new File(backupFilePath);
        String fileName = file.getName();
        panStorage.upload(backupFilePath, fileName);
    }
}
