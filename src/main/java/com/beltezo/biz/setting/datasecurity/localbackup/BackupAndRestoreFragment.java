/*
 * Lists the backup files of one folder and drives backup, restore, import and delete for them. The
 * backup_type argument picks the folder: 0 is the manual folder and any other value the auto
 * folder. Every list refresh goes through onCancel, which runs LoadBackUpTask. That task moves
 * .kbf files out of an old folder once, lists the backups, switches the empty view and reports to
 * OnBackupChangeListener how many items have no flags. Tapping a row opens a menu handled by
 * BackupFileMenuListener and its confirm and permission helpers, which call back into
 * importBackupFile, showFileInfo or DeleteBackupFileTask. The fragment passes itself to
 * ParseBackupFileTask as the ActionCallback, and onResult starts RestoreTask; folder-picker
 * results arrive in onActivityResult under codes 1001 and 1002.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.R;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.beltezo.base.task.AsyncBackgroundTask;
import com.beltezo.base.ui.BaseObserverFragment;
import com.beltezo.biz.setting.help.helper.ParseBackupHelper;
import com.beltezo.data.kv.AppKv;
import com.beltezo.exception.AccountBookException;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.beltezo.widget.dialog.alert.AlertDialog2;

import java.io.File;
import java.util.List;

import unnamed.BaseApplication;
import unnamed.BackupFileListAdapter;
import unnamed.BackupHelper;
import unnamed.ActionCallback;
import unnamed.AccountBookManager;
import unnamed.AccountBookService;
import unnamed.AppPreferences;
import unnamed.BookServiceHolder;
import unnamed.ContextDimensionsKt;
import unnamed.CollectionUtilsKt;
import unnamed.CropPaths;
import unnamed.DateUtil;
import unnamed.DownloadFileSaver;
import unnamed.FileUtils3;
import unnamed.ItemInfo;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ResourceItem;
import unnamed.StoragePaths;
import unnamed.StoragePermissions;
import unnamed.StringArrayCallback;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastUtils;

public class BackupAndRestoreFragment extends BaseObserverFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        ActionCallback {

    public LinearLayout emptyTipsLayout;
    public Button manualBackupButton;
    public Button manualBackupPathButton;
    public ListView backupFileList;
    public TextView noBackupTipsView;
    public BackupFileListAdapter fileAdapter;
    /**
     * Filled on the background thread by loadBackupFiles and read by LoadBackUpTask.onPostExecute;
     * it stays null until the first load finishes.
     */
    public List<ResourceItem> backupFiles;
    public AccountBookVo accountBook;
    /**
     * Set the first time autoImportBackupFiles passes its mount check, so the old-folder move is
     * tried at most once per fragment instance, even when that folder does not exist.
     */
    public boolean scanned = false;
    /**
     * Receives the backup type and the no-flag item count after each list load; while null, no one
     * is told.
     */
    public OnBackupChangeListener listener = null;
    /**
     * 0 selects the ManualBackup folder and any other value the AutoBackup folder; 1 also hides
     * the manual backup button and routes the picker to request 1002.
     */
    public int backupType;

    public interface OnBackupChangeListener {
        /**
         * Called after every list load with this tab's type and the count of items whose
         * hasFlags() is false.
         */
        void onBackupChanged(int backupType, int num);
    }

    /**
     * 供同包的菜单监听器获取宿主 Activity
     */
    public static FragmentActivity hostActivityOf(BackupAndRestoreFragment fragment) {
        return fragment.hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.beltezo.bookop.R.layout.backup_and_restore_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化数据
        backupType = getArguments().getInt("backup_type", 0);
        // Keeps an account book set earlier; otherwise takes the current one, which
        // showBackupDialog checks before it offers a sync.
        if (accountBook == null) {
            accountBook = AccountBookManager.getInstance().getCurrentAccountBook();
        }

        //初始化View
        initViews();
        //绑定监听器
        bindListeners();
        // On the auto tab the manual backup button is removed and a separate empty-list tip is
        // set.
        if (backupType == 1) {
            manualBackupButton.setVisibility(View.GONE);
            noBackupTipsView.setText(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_0));
        } else {
            noBackupTipsView.setText(BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_490));
        }
        // Starts the first scan; it must come after initViews because LoadBackUpTask writes to the
        // views and the adapter.
        onCancel();


    }

    public final void initViews() {
        emptyTipsLayout = (LinearLayout) findView(com.beltezo.bookop.R.id.list_view_empty_tips_ly);
        manualBackupButton = (Button) findView(com.beltezo.bookop.R.id.manual_backup_btn);
        manualBackupPathButton = (Button) findView(com.beltezo.bookop.R.id.manual_backup_path_btn);
        backupFileList = (ListView) findView(com.beltezo.bookop.R.id.backup_file_list_lv);
        noBackupTipsView = (TextView) findView(com.beltezo.bookop.R.id.no_backup_tips_tv);

        fileAdapter = new BackupFileListAdapter(hostActivity, com.beltezo.bookop.R.layout.backup_file_list_normal_item);

        backupFileList.setAdapter(fileAdapter);

        // A 9dp coloured spacer below the last row; as a footer its position equals
        // fileAdapter.getCount(), which showFileOperationMenu ignores.
        final View footView = new View(hostActivity);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ContextDimensionsKt.dimensionToPx(hostActivity, 9.0F));
        footView.setLayoutParams(layoutParams);
        footView.setBackgroundResource(com.zenlanix.lib.base.R.color.new_color_bg_cb2);
        backupFileList.addFooterView(footView);
        // From API 30 the tips text and folder-picker button are shown; on the auto tab, where the
        // manual button is gone, the picker button's left margin is set to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            noBackupTipsView.setVisibility(View.VISIBLE);
            manualBackupPathButton.setVisibility(View.VISIBLE);
            if (backupType == 1) {
                LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) manualBackupPathButton.getLayoutParams();
                buttonLayoutParams.leftMargin = 0;
                manualBackupPathButton.setLayoutParams(buttonLayoutParams);
            }
        }


    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void bindListeners() {
        // A tap and a long press open the same file menu; the path button opens the system folder
        // picker.
        backupFileList.setOnItemClickListener(this);
        backupFileList.setOnItemLongClickListener(this);
        manualBackupButton.setOnClickListener(this);
        manualBackupPathButton.setOnClickListener(this::openBackupFolderPicker);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either id starts the backup confirmation flow.
        if (id == com.beltezo.bookop.R.id.backup_btn || id == com.beltezo.bookop.R.id.manual_backup_btn) {
            showBackupDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showFileOperationMenu(position);
    }

    @Override
    public void onReceive2(String key, Bundle bundle) {
        // This is the only key returned by getSupportedKeys; only the auto tab rescans when it
        // arrives.
        if ("autoBackupFinish".equals(key)) {
            if (backupType == 1) {
                onCancel();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        showFileOperationMenu(position);
        // Returning true consumes the long press, so the list does not also fire an item click.
        return true;
    }

    private void openBackupFolderPicker(View view) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The picker starts at the Download tree of primary storage; when the backup subfolder
        // exists locally the URI is extended, e.g. .../primary%3ADownload/<root dir>/AutoBackup,
        // so the picker opens there.
        String uri = "content://com.android.externalstorage.documents/tree/primary%3ADownload";
        if (backupType == 1) {
            File autoBackupDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BackupHelper.getAutoBackupPath(""));
            if (autoBackupDir.exists() && autoBackupDir.isDirectory()) {
                uri += File.separator + BackupHelper.getBackupRootDir() + File.separator + "AutoBackup";
            }
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uri));
            // Request 1002 marks an auto-folder pick in onActivityResult; 1001 below marks a
            // manual one.
            startActivityForResult(intent, 1002);
        } else {
            File manualBackupDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BackupHelper.getManualBackupPath(""));
            if (manualBackupDir.exists() && manualBackupDir.isDirectory()) {
                uri += File.separator + BackupHelper.getBackupRootDir() + File.separator + "ManualBackup";
            }
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(uri));
            startActivityForResult(intent, 1001);
        }


    }

    /**
     * 显示备份对话框
     */
    public final void showBackupDialog() {
        // Checked before the dialog, so unwritable storage ends the flow before any permission
        // request.
        if (!CropPaths.isStorageWritable()) {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_491));
            return;
        }

        new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitle(BaseApplication.application.getString(com.zenlanix.lib.base.R.string
                .tips)).setContent(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_3))
                .setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StoragePermissions.requestWriteStorageWithCallback(requireContext(), new StringArrayCallback() {
                            @Override
                            public void onSucceed(@NonNull String[] data) {
                                // A sync is offered first only when a book is set and at least one
                                // book reports a visible sync check; otherwise the backup starts
                                // at once.
                                if (accountBook != null && hasSyncedBook()) {
                                    checkSyncAndBackUp();
                                } else {
                                    startManualBackup();
                                }
                            }

                            @Override
                            public void onFailed(@NonNull String[] data) {
                                ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
                            }
                        });
                    }
                }).setNegativeButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), null).show();
    }

    /**
     * 网络可用时先弹出同步对话框，同步结束后再备份；网络不可用时直接备份
     */

    public final void checkSyncAndBackUp() {
        if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            new SyncProgressDialog(hostActivity, new SyncProgressDialog.SyncResultCallback() {
                @Override
                public void onSyncFinished(boolean success) {
                    // Runs whatever the sync result, so a failed sync never blocks the backup.
                    startManualBackup();
                }
            }).show();
        } else {
            startManualBackup();
        }

    }

    /**
     * 开始执行手动备份
     */
    public final void startManualBackup() {
        new BackupAndRestoreFragment.BackUpTask().execute();
    }

    /**
     * 显示文件操作菜单
     */
    public final void showFileOperationMenu(int position) {
        // Rejects the footer spacer, whose position equals the adapter count, and any stale
        // position.
        if (position >= fileAdapter.getCount()) {
            return;
        }

        ResourceItem item = fileAdapter.getItem(position);
        // Both thumbnail, used below as the file name, and source must be non-empty, or the
        // not-found toast is shown.
        if (TextUtils.isEmpty(item.thumbnail) || TextUtils.isEmpty(item.source)) {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_7));
            return;
        }

        // The file is resolved under public Downloads from the item's thumbnail and the tab's
        // type, and it must still exist before any action is offered.
        File backupFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), BackupHelper.getBackupPath(backupType == 1, item.thumbnail));
        if (!backupFile.exists()) {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_7));
            return;
        }

        String deleteMsg;
        // This text becomes the body of the import confirmation in BackupFileMenuListener (menu
        // index 0), and it is worded differently when the backup belongs to the open book.
        if (isCurrentBook(item)) {
            deleteMsg = BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_8);
        } else {
            deleteMsg = BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_9);
        }

        AlertDialog2.Builder2 builder = new AlertDialog2.Builder2(hostActivity);
        builder.setTitle2(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_10));
        // The order of the items fixes the indices that BackupFileMenuListener checks: 0 import, 1
        // delete, 2 details.
        builder.setItems(new String[]{BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_35), BaseApplication.application
                .getString(com.zenlanix.lib.base.R.string.action_delete), BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_13)}, new BackupFileMenuListener(this, deleteMsg, backupFile, item));
        builder.setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_cancel), null);
        builder.show();
    }

    /**
     * 是否是当前操作的账本
     */
    public final boolean isCurrentBook(ResourceItem item) {
        AccountBookVo current = AccountBookManager.getInstance().getCurrentAccountBook();
        // All three must match: item.prefix with the bound account, item.fileId with the sync book
        // ID, and item.path with the book name; any one mismatch returns false.
        if (!TextUtils.equals(item.prefix, current.getBindAccount()) || item.fileId != current.getSyncAccountBookID() || !TextUtils.equals(item.path, current.getAccountBookName())) {
            return false;
        }
        return true;
    }

    /**
     * 是否有同步过的账本
     */
    public final boolean hasSyncedBook() {
        try {
            List<AccountBookVo> books = AccountBookService.listAccountBooks();
            if (CollectionUtilsKt.isNotEmptyCollection(books)) {
                // Returns at the first book whose sync check service reports visible; an empty
                // list, or an AccountBookException that is only logged, gives false.
                for (AccountBookVo book : books) {
                    SyncServiceManager syncServiceManager = SyncServiceManager.getInstance(book);
                    if (syncServiceManager.getSyncCheckService().isVisible()) {
                        return true;
                    }
                }
            }
        } catch (AccountBookException e) {
            LogHelper.error("", "bookop", "BackupAndRestoreFragment", e);
        }

        return false;
    }

    /**
     * 显示备份文件详情
     */
    public final void showFileInfo(File file) {
        // The size is shown in whole kilobytes by integer division, e.g. 2047 bytes shows as 1KB.
        new TextContentDialog.TextContentDialogBuilder(hostActivity).setTitle(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_22))
                .setContent(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_23) + file.getName()
                        + "\n\n" + BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_24)
                        + file.length() / 1024L + "KB\n\n"
                        + BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_25)
                        + DateUtil.formatDateTime(file.lastModified()) + "\n\n"
                        + BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_26)
                        + file.getAbsolutePath())
                .setPositiveButton(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.action_ok), null).show();
    }

    /**
     * 导入备份文件
     */
    public final void importBackupFile(File backupFile, Uri backupUri) {
        if (!CropPaths.isStorageWritable()) {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_491));
            return;
        }

        // Keeps the text before the first ".kbf"; a name without it is rejected.
        int index = backupFile.getName().indexOf(".kbf");
        if (index == -1) {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BaseBackupFragment_res_id_0));
            return;
        }

        String name = backupFile.getName().substring(0, index);
        // The stem must split on underscores into at least two parts, e.g. "a_b.kbf" gives
        // {"a","b"} and passes "a" on, while "ab.kbf" is rejected.
        String[] names = name.split("_");
        if (names.length > 1) {
            // The path is rebuilt from the stem for this tab's folder, and the extension is added
            // back if getBackupPath leaves it off.
            String backupFilePath = BackupHelper.getBackupPath(backupType == 1, name);
            if (!backupFilePath.endsWith(".kbf")) {
                backupFilePath = backupFilePath + ".kbf";
            }
            // The fragment goes in as the ActionCallback, and the item's content URI goes in as a
            // string, or null when there is none.
            new ParseBackupHelper.ParseBackupFileTask(hostActivity, this).execute(backupFilePath, names[0], backupUri != null ? backupUri.toString() : null);
        } else {
            ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BaseBackupFragment_res_id_0));
        }
    }

    /**
     * 扫描backup目录下的所有备份文件，并显示在界面中
     */
    @Override
    public void onCancel() {
        // This is the refresh entry point used by onActivityCreated, the auto-backup event, a
        // finished backup, a delete, an import and a login result; each call runs a new
        // LoadBackUpTask.
        new LoadBackUpTask().execute();
    }

    public class LoadBackUpTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        public ProgressDialog2 progressDialog = null;


        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_462));
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            boolean result;
            try {
                // The old-folder move runs before the listing, so any moved files appear in this
                // same load.
                autoImportBackupFiles();
                loadBackupFiles();
                result = true;
            } catch (Exception e) {
                LogHelper.error("", "bookop", "BackupAndRestoreFragment", e);
                result = false;
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean savePassword) {
            try {
                // Dismissal is skipped once the activity is finishing, and any error during
                // dismissal is only logged.
                if (progressDialog != null && !hostActivity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.error("", "bookop", "BackupAndRestoreFragment", e);
            }

            // Shows the empty tips instead of the list when no backup was found.
            if (backupFiles.isEmpty()) {
                emptyTipsLayout.setVisibility(View.VISIBLE);
                backupFileList.setVisibility(View.GONE);
            } else {
                emptyTipsLayout.setVisibility(View.GONE);
                backupFileList.setVisibility(View.VISIBLE);
            }

            fileAdapter.setItems(backupFiles);

            // Reported after the adapter update, using the same list the adapter now shows.
            notifyBackupChanged(countUnsyncedFiles(backupFiles));
        }
    }

    public final void notifyBackupChanged(int num) {
        if (listener != null) {
            listener.onBackupChanged(backupType, num);
        }
    }

    public final void loadBackupFiles() {
        // Type 0 lists ManualBackup; every other value lists AutoBackup.
        if (backupType == 0) {
            backupFiles = BackupHelper.listBackups("ManualBackup");
        } else {
            backupFiles = BackupHelper.listBackups("AutoBackup");
        }
    }

    public final int countUnsyncedFiles(List<ResourceItem> items) {
        int num = 0;
        for (ResourceItem item : items) {
            // Counts items whose hasFlags() is false; e.g. three items with one flagged give 2.
            if (!item.hasFlags()) {
                num++;
            }
        }
        return num;
    }

    public class BackUpTask extends AsyncBackgroundTask<String, R.integer, Boolean> {
        public ProgressDialog2 progressDialog = null;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_447));
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... args) {
            // Delegates to backupAllBooks with false, and its boolean becomes the task result.
            return BackupHelper.backupAllBooks(false);
        }

        @Override
        public void onPostExecute(Boolean succeed) {
            try {
                if (progressDialog != null && !hostActivity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                LogHelper.error("", "bookop", "BackupAndRestoreFragment", e);
            }
            if (succeed) {
                // The toast always names the Download/<root dir>/ManualBackup path, because in the
                // shown code this task is only started by startManualBackup.
                String fileModule = BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_31) +
                        "Download下的" + BackupHelper.getBackupRootDir() + File.separator + "ManualBackup" + File.separator;

                ToastUtils.show(fileModule + BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_32));
                // Records the success time, then reloads the list so the new file appears.
                AppPreferences.setLastBackupTimeInMillis(DateUtil.now());
                // 备份成功之后加载备份文件列表
                BackupAndRestoreFragment.this.onCancel();
            } else {
                ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_33));
            }
        }
    }

    public void setOnBackupChangeListener(OnBackupChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 将下载目录下的文件复制到备份目录
     */
    public final void autoImportBackupFiles() {
        // A one-time move of ".kbf" files from the old folder (backupDirKey for manual,
        // autoBackupDir for auto) into the backup location. A copy that fails is logged and
        // skipped. The old folder is deleted after the loop only when it held entries and every
        // copy succeeded; an empty folder is left in place.
        if (!CropPaths.isStorageMounted() || scanned) {
            return;
        }
        scanned = true;
        String path = backupType == 0 ? BackupHelper.backupDirKey : StoragePaths.autoBackupDir;
        File importDir = new File(path);
        if (!importDir.exists()) {
            return;
        }

        try {
            File[] files = importDir.listFiles();
            if (files != null && files.length > 0) {
                boolean copyFailed = false;
                for (File file : files) {
                    // Only existing regular files ending in ".kbf" are copied; subfolders and
                    // other files are skipped by the loop.
                    if (file.exists() && file.isFile() && file.getName().endsWith(".kbf")) {
                        try {
                            FileUtils3.copyFile(file, BackupHelper.getBackupFile(backupType == 1, file.getName()));
                        } catch (Exception e) {
                            copyFailed = true;
                            LogHelper.error("", "book", "BackupAndRestoreFragment", e);
                        }
                    }
                }

                if (!copyFailed) {
                    FileUtils3.forceDelete(importDir);
                }
            }
        } catch (Exception e) {
            LogHelper.error("", "book", "BackupAndRestoreFragment", e);
        }
    }

    @Override
    public String[] getSupportedKeys() {
        // The one key this observer subscribes to; onReceive2 reacts to it.
        return new String[]{"autoBackupFinish"};
    }

    //删除备份文件
    public class DeleteBackupFileTask extends AsyncBackgroundTask<Pair<File, Uri>, Void, Boolean> {
        public File backupFile;
        public Uri backupUri;

        @Override
        public Boolean doInBackground(Pair<File, Uri>... params) {
            boolean result = false;
            // Only the first pair is used: the local file and the item's content URI, which may be
            // null.
            Pair<File, Uri> param = params[0];
            backupFile = param.first;
            backupUri = param.second;
            try {
                // Without a URI the file itself is deleted, and File.delete's return is the
                // result.
                if (backupUri == null) {
                    result = backupFile.delete();
                } else {
                    String manualBackupUri = AppKv.instance.getRecordManualBackupUri();
                    // This local shadows the field: it holds the tree URI recorded for this tab's
                    // folder, while this.backupUri below is still the item's own URI.
                    String backupUri;
                    if (backupType == 1) {
                        backupUri = AppKv.instance.getRecordAutoBackupUri();
                    } else {
                        backupUri = manualBackupUri;
                    }
                    // With no recorded tree, the item URI is deleted through the content resolver
                    // and counts as done when at least one row goes; with a recorded tree,
                    // DocumentsContract deletes it and only an exception means failure.
                    if (TextUtils.isEmpty(backupUri)) {
                        int targetUri = hostActivity.getContentResolver().delete(this.backupUri, null, null);
                        result = targetUri > 0;
                    } else {
                        DocumentsContract.deleteDocument(hostActivity.getContentResolver(), this.backupUri);
                        result = true;
                    }
                }
            } catch (Exception e) {
                LogHelper.error("", "bookop", "BackupAndRestoreFragment", e);
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // A successful delete reloads the list before the toast is shown.
            if (result) {
                BackupAndRestoreFragment.this.onCancel();
                ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_28));
            } else {
                ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.BackupAndRestoreFragment_res_id_29));
            }
        }
    }

    //导入文件
    public class ImportBackUpTask extends AsyncBackgroundTask<Uri, Void, Boolean> {
        public ProgressDialog2 progressDialog = null;

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_462));
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Uri... uris) {
            boolean result = false;
            try {
                // Copies the picked tree into Downloads under <root dir>/ManualBackup or <root
                // dir>/AutoBackup, chosen by tab; only uris[0] is used.
                String path = BackupHelper.getBackupRootDir() + File.separator + (backupType == 0 ? "ManualBackup" : "AutoBackup");
                DownloadFileSaver.copyDirectoryToDownloads(uris[0], path);
                result = true;
            } catch (Exception e) {
                LogHelper.error("", "bookop", "BackupAndRestoreFragment", e);
            }
            return result;
        }

        @Override
        public void onPostExecute(Boolean savePassword) {
            // The list is reloaded only when the dialog was still showing and the activity is not
            // finishing; otherwise a successful copy shows up at the next load.
            if (progressDialog != null && progressDialog.isShowing() && !hostActivity.isFinishing()) {
                progressDialog.dismiss();
                if (savePassword) {
                    onCancel();
                }
            }
        }
    }

    //恢复到指定状态
    public class RestoreTask extends AsyncBackgroundTask<Void, Void, Boolean> {
        public ProgressDialog2 progressDialog = null;
        public ItemInfo backupItem;
        public boolean fullRestore;

        public RestoreTask(ItemInfo backupItem, boolean fullRestore) {
            this.backupItem = backupItem;
            this.fullRestore = fullRestore;
        }

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(hostActivity, (BaseApplication.application.getString(com.beltezo.bookop.R.string
                    .mymoney_common_res_id_493)) + (fullRestore ? BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_35) :
                    (BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_483))) + BaseApplication.application.getString(com.beltezo.bookop.R.string
                    .mymoney_common_res_id_494));
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // The restore runs on the background thread with the item handed to onResult;
            // fullRestore also chooses the progress and result texts.
            boolean status = BookServiceHolder.getDefault().getBackupRestoreService().restore(backupItem,
                    fullRestore);

            // The BackupTemp folder in the external cache is removed only after a successful
            // restore, and a failed removal is ignored.
            if (status) {
                try {
                    FileUtils3.forceDelete(new File(BaseApplication.application.getExternalCacheDir(), "BackupTemp"));
                } catch (Exception e) {
                    // supress
                }
            }

            return status;
        }

        @Override
        public void onPostExecute(Boolean status) {
            if (progressDialog != null) {
                // A result toast appears only while the dialog is still up and the activity is not
                // finishing.
                if (progressDialog.isShowing() && !hostActivity.isFinishing()) {
                    progressDialog.dismiss();
                    if (status) {
                        ToastUtils.show(fullRestore ?
                                BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_495) : BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_496));
                    } else {
                        ToastUtils.show(fullRestore ? BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_497) : BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_498));
                    }
                }
            }
        }
    }

    @Override
    public void onResult(ItemInfo itemInfo, boolean fullRestore) {
        // The ActionCallback hook: each call starts a new RestoreTask with the given item and
        // mode.
        new BackupAndRestoreFragment.RestoreTask(itemInfo, fullRestore).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 1 is a login result: RESULT_OK with loginSuccess set reloads the list, and
            // every other outcome shows a toast.
            case 1: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.getBooleanExtra("loginSuccess", false)) {
                        onCancel();
                    } else {
                        ToastUtils.show(BaseApplication.application.getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
                    }
                } else {
                    ToastUtils.show(BaseApplication.application.getString(com.beltezo.bookop.R.string.mymoney_common_res_id_514));
                }
            }
            break;
            // A manual-folder pick from openBackupFolderPicker.
            case 1001: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        ContentResolver resolver = hostActivity.getContentResolver();
                        // Persistable read and write access keeps the tree usable after a restart,
                        // which the stored URI relies on.
                        resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // A tree whose URI contains ManualBackup is stored as the manual backup
                        // location and the list is reloaded; any other tree is copied into the
                        // Downloads backup folder by ImportBackUpTask.
                        if (uri.toString().contains("ManualBackup")) {
                            AppKv.instance.setRecordManualBackupUri(uri.toString());
                            onCancel();
                        } else {
                            new ImportBackUpTask().execute(uri);
                        }

                    }
                }
            }
            break;
            case 1002: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        ContentResolver resolver = hostActivity.getContentResolver();
                        resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Same as 1001 for the auto folder: the match is on AutoBackup, and the
                        // URI is stored as the auto backup location.
                        if (uri.toString().contains("AutoBackup")) {
                            AppKv.instance.setRecordAutoBackupUri(uri.toString());
                            onCancel();
                        } else {
                            new ImportBackUpTask().execute(uri);
                        }

                    }
                }
            }
            break;
        }
    }
}
