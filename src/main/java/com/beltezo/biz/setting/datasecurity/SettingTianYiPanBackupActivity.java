/*
 * Adapts the generic backup screen to the Tianyi cloud drive through a TianyiCloudService built
 * from the stored Tianyi access token. Listing, downloading, deleting and releasing forward to
 * that service. onClick only shows a toast for the backup button and does not call the base class
 * onClick.
 */
package com.beltezo.biz.setting.datasecurity;

import android.os.Build;
import android.view.View;

import com.beltezo.biz.setting.datasecurity.localbackup.BaseBackupActivity;
import com.beltezo.bookop.R;

import java.io.File;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.CropPaths;
import unnamed.ResourceItem;
import unnamed.StoragePaths;
import unnamed.TianyiCloudService;
import unnamed.TianyiPanServiceImpl;
import unnamed.ToastUtils;

/**
 * 天翼云备份
 */

public class SettingTianYiPanBackupActivity extends BaseBackupActivity {

    public TianyiCloudService panStorage;

    @Override
    public void deleteRemoteFile(String remoteFileId) throws Exception {
        // Remote ids are numeric here, so a non-numeric id makes Long.valueOf throw
        // NumberFormatException to the caller.
        panStorage.delete(Long.valueOf(remoteFileId));
    }

    @Override
    public String fetchRemoteFile(String remoteFileId, String remoteFileName) throws Exception {
        String writePath;
        // From API 30 files go into a TianYiPan folder under the storage root, separate from the
        // Baidu folder; older versions share CropPaths.backupDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            writePath = StoragePaths.getStorageRoot() + File.separator + "TianYiPan" + File.separator + remoteFileName;
        } else {
            writePath = CropPaths.backupDir + "/" + remoteFileName;
        }
        panStorage.download(remoteFileId, writePath);
        return writePath;
    }

    @Override
    public void initPresenter() {
        // panStorage is assigned only here, so initPresenter must run before the other hooks.
        panStorage = new TianyiPanServiceImpl(AppPreferences.getTainYiAccessToken());
    }

    @Override
    public void initData() {
        setBackTitle2(getString(R.string.SettingTianYiPanBackupActivity_res_id_0));
        networkBackupTipView.setText(getString(R.string.SettingTianYiPanBackupActivity_res_id_1));
    }

    @Override
    public List<ResourceItem> loadBackupFileList() throws Exception {
        return panStorage.listFiles();
    }

    @Override
    public void onClick(View v){
        if (v.getId() == R.id.backup_btn) {
            ToastUtils.show(getString(R.string.SettingTianYiPanBackupActivity_res_id_2));

        }
    }

    @Override
    public void clearBindState() {
        panStorage.release();
    }

    @Override
    public void writeBackupFile(String backupFilePath) throws Exception {
        // Passes the full local path together with its last segment; for example, /x/y/b.zip is
        // passed with b.zip.
        File file = new File(backupFilePath);
        String fileName = file.getName();
        panStorage.createFolder(backupFilePath, fileName);
    }
}
