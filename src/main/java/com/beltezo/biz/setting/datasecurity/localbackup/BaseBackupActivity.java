/*
 * Lists, creates, downloads, deletes and restores data backups held in a remote store, which
 * concrete subclasses reach through the abstract load, write, fetch, delete and unbind hooks. Each
 * user action passes network and storage-permission checks, and usually a confirm dialog, before
 * it runs as an async task. In that task the background step calls a hook, and the UI step
 * dismisses the progress dialog and reports by toast. A successful backup or delete calls
 * onCancel, which starts LoadBackupFilesTask to refresh the list and switch between the list and
 * the empty-state layout. A restore goes from download to a ParseBackupHelper parse task, and
 * RestoreTask is started from onResult with the chosen item and the replace-all flag.
 */
package com.beltezo.biz.setting.datasecurity.localbackup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.beltezo.base.ui.BaseToolBarActivity;
import com.beltezo.biz.setting.help.helper.ParseBackupHelper;
import com.beltezo.bookop.R;
import com.beltezo.model.AccountBookVo;
import com.beltezo.sync.widget.SyncProgressDialog;
import com.ixterio.worker.CPAsyncTask;
import com.ixterio.worker.IOAsyncTask;

import java.io.File;
import java.util.List;

import unnamed.ActionCallback;
import unnamed.AccountBookManager;
import unnamed.BaseApplication;
import unnamed.BackupFileListAdapter;
import unnamed.BookServiceHolder;
import unnamed.ChoiceDialog;
import unnamed.CropPaths;
import unnamed.LogHelper;
import unnamed.NetworkUtils2;
import unnamed.ProgressDialog2;
import unnamed.ResourceItem;
import unnamed.ItemInfo;
import unnamed.StoragePermissions;
import unnamed.StringArrayCallback;
import unnamed.SyncServiceManager;
import unnamed.TextContentDialog;
import unnamed.ToastParams;
import unnamed.ToastUtils;

/**
 * 备份恢复基础类
 */
public abstract class BaseBackupActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ActionCallback {
    /**
     * Empty-state layout, shown in place of the list when the loaded backup list is empty; only
     * LoadBackupFilesTask.onPostExecute switches the visibility of the two.
     */
    private LinearLayout noBackupTipsLayout;
    private ListView backupFileListView;
    private Button backupButton;
    /**
     * Protected so subclasses can set the tip text; it is filled in bindViews, so it stays null
     * until onCreate has reached that call.
     */
    protected TextView networkBackupTipView;

    /**
     * Created in onCreate after initData, so initPresenter and initData must not use it; it feeds
     * both the list rows and the position lookup in showItemMenu.
     */
    private BackupFileListAdapter backupAdapter;

    /**
     * Called first in onCreate, before the views are bound, so an implementation must not touch
     * the view fields.
     */
    protected abstract void initPresenter();

    /**
     * init data
     */
    protected abstract void initData();

    /**
     * load backup file list
     * @throws Exception
     */
    protected abstract List<ResourceItem> loadBackupFileList() throws Exception;

    /**
     * write backup file
     * @param path
     * @throws Exception
     */
    protected abstract void writeBackupFile(String path) throws Exception;

    /**
     * delete backup file
     * @param fileName
     * @throws Exception
     */
    protected abstract void deleteRemoteFile(String fileName) throws Exception;

    /**
     * fetch remote file
     * @param path
     * @param fileName
     * @return
     * @throws Exception
     */
    protected abstract String fetchRemoteFile(String path, String fileName) throws Exception;

    /**
     * clear bind state
     */
    protected abstract void clearBindState();

    /**
     * 加载备份文件列表异步任务
     */
    private class LoadBackupFilesTask extends IOAsyncTask<Void, Void, Void> {
        /**
         * Written on the worker thread in doInBackground and read in onPostExecute; backupFiles
         * stays null on failure, which is how onPostExecute tells a failure apart from an empty
         * list.
         */
        private ProgressDialog2 progressDialog = null;
        private List<ResourceItem> backupFiles = null;
        /**
         * Starts empty so that the contains() check in onPostExecute never sees null.
         */
        private String errorMessage = "";

        @Override
        public void onPreExecute() {
            // Built before the background load starts and dismissed in onPostExecute.
            progressDialog = ProgressDialog2.createWithMessage(getLoadTaskActivity(BaseBackupActivity.this), getString(R.string.mymoney_common_res_id_462));
        }

        @Override
        public Void doInBackground(Void... arg) {
            try {
                // Any exception from the subclass hook leaves backupFiles null and keeps the
                // exception text for the toast.
                backupFiles = loadBackupFileList();
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "BaseBackupActivity", e);
                errorMessage = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Dismisses only when the dialog is up and the host is not finishing, so a result that
            // arrives after the user has left does not act on a closing window.
            if (progressDialog != null && progressDialog.isShowing() && !getLoadResultActivity(BaseBackupActivity.this).isFinishing()) {
                progressDialog.dismiss();
            }

            if (backupFiles == null) {
                // Failures whose text contains this marker are logged but get no toast; every
                // other failure shows the load-failed message followed by the exception text.
                if (!errorMessage.contains("PcsKnownException [errorCode=")) {
                    ToastUtils.show(getString(R.string.BaseBackupActivity_res_id_22) + errorMessage);
                }
            } else {
                // The adapter is fed even when the list is empty, so rows from an earlier load are
                // replaced.
                getBackupAdapter(BaseBackupActivity.this).setItems(backupFiles);
                // A non-empty list shows the list and hides the tips; an empty one does the
                // reverse.
                if (!backupFiles.isEmpty()) {
                    getBackupListView(BaseBackupActivity.this).setVisibility(View.VISIBLE);
                    getNoBackupTipsLayout(BaseBackupActivity.this).setVisibility(View.GONE);
                } else {
                    getBackupListView(BaseBackupActivity.this).setVisibility(View.GONE);
                    getNoBackupTipsLayout(BaseBackupActivity.this).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 备份异步任务
     */
    private class BackupFileTask extends IOAsyncTask<Void, Void, Void> {
        private ProgressDialog2 progressDialog = null;
        /**
         * Empty until the service creates the file; onPostExecute deletes whatever path is held
         * here, whether or not the upload worked.
         */
        private String backupFilePath = "";
        private String errorMessage = "";

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getBackupTaskActivity(BaseBackupActivity.this), getString(R.string.mymoney_common_res_id_447));
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Backup takes two steps: the service writes a local backup file (argument false),
            // then the subclass hook uploads it from that path.
            backupFilePath = BookServiceHolder.getDefault().getBackupRestoreService().createBackupFile(false);
            if (!TextUtils.isEmpty(backupFilePath)) {
                try {
                    writeBackupFile(backupFilePath);
                } catch (Exception e) {
                    LogHelper.logCaught("", "bookop", "BaseBackupActivity", e);
                    errorMessage = e.toString();
                }
            } else {
                // An empty path means no local file was made, so the upload is skipped and this
                // message is what the user sees.
                errorMessage = getString(R.string.BaseBackupActivity_res_id_26);
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (progressDialog != null && progressDialog.isShowing() && !getBackupResultActivity(BaseBackupActivity.this).isFinishing()) {
                progressDialog.dismiss();
            }

            try {
                // The local copy is needed only for the upload, so it is removed on success and on
                // failure; an error here is logged and does not change the toast.
                new File(backupFilePath).delete();
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "BaseBackupActivity", e);
            }

            // Success is judged only by errorMessage being empty; the list is then reloaded
            // through onCancel so the new backup appears.
            if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(getString(R.string.BaseBackupActivity_res_id_27));
                BaseBackupActivity.this.onCancel();
            } else {
                ToastUtils.show(errorMessage);
            }
        }
    }

    /**
     * 删除执行远程数据备份文件异步任务
     */
    private class DeleteBackupFileTask extends IOAsyncTask<String, Void, Void> {
        private ProgressDialog2 progressDialog = null;
        private String errorMessage = "";

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getDeleteTaskActivity(BaseBackupActivity.this), getString(R.string.BaseBackupActivity_res_id_28));
        }

        @Override
        public Void doInBackground(String... arg) {
            try {
                // arg[0] is the single file name passed in by deleteBackupFile.
                deleteRemoteFile(arg[0]);
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "BaseBackupActivity", e);
                errorMessage = e.toString();
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            if (progressDialog != null && progressDialog.isShowing() && !getDeleteResultActivity(BaseBackupActivity.this).isFinishing()) {
                progressDialog.dismiss();
            }

            // As with backup, an empty errorMessage means success and triggers a list reload
            // through onCancel.
            if (TextUtils.isEmpty(errorMessage)) {
                ToastUtils.show(getString(R.string.BaseBackupActivity_res_id_29));
                BaseBackupActivity.this.onCancel();
            } else {
                ToastUtils.show(errorMessage);
            }
        }
    }

    /**
     * 异步下载云端备份文件
     */
    private class DownloadRemoteFileTask extends CPAsyncTask<String, Void, File> {
        private ProgressDialog2 progressDialog;
        private String errorMessage = "";

        @Override
        public void onPreExecute() {
            progressDialog = ProgressDialog2.createWithMessage(getDownloadTaskActivity(BaseBackupActivity.this), getString(R.string.mymoney_common_res_id_500));
        }

        @Override
        public File doInBackground(String... arg) {
            // Stays null when the hook throws or when the path it returns points at no existing
            // file; onPostExecute treats null as failure.
            File remoteFile = null;
            try {
                // The arguments arrive in the order downloadRemoteFile passes them: first the
                // item's source, then its thumbnail value. The hook returns a local path for the
                // fetched file.
                String remoteFilePath = fetchRemoteFile(arg[0], arg[1]);
                File localFile = new File(remoteFilePath);
                if (localFile.exists()) {
                    remoteFile = localFile;
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "BaseBackupActivity", e);
                errorMessage = e.toString();
            }
            return remoteFile;
        }

        @Override
        public void onPostExecute(File result) {
            try {
                if (progressDialog != null && progressDialog.isShowing() && !getDownloadResultActivity(BaseBackupActivity.this).isFinishing()) {
                    progressDialog.dismiss();
                }
                if (result != null) {
                    String fileName = result.getName();
                    // Parsing needs a name that ends in ".kbf" and has an underscore before it.
                    // "abc_123.kbf" gives the prefix "abc_123" and the tokens ["abc", "123"], so
                    // the parse task gets the absolute path and "abc". "backup.kbf" yields a
                    // single token and the bad-file toast. A name without ".kbf" makes indexOf
                    // return -1, substring then throws, and the outer catch shows the
                    // download-failed toast with the exception text.
                    String newFileNamePrefix = fileName.substring(0, fileName.indexOf(".kbf"));
                    String[] token = newFileNamePrefix.split("_");
                    if (token.length > 1) {
                        // The parse task reports to the host's activity field cast to
                        // ActionCallback; this class's own onResult and onCancel are the
                        // ActionCallback methods that start a restore or reload the list.
                        ParseBackupHelper.ParseBackupFileTask parseBackupFileTask = new ParseBackupHelper.ParseBackupFileTask(getParseTaskActivity(BaseBackupActivity.this), (ActionCallback) getParseListener(BaseBackupActivity.this));
                        parseBackupFileTask.execute(new String[]{result.getAbsolutePath(), token[0]});
                    } else {
                        ToastUtils.show(getString(R.string.BaseBackupActivity_res_id_31));
                    }
                } else {
                    // A null result means the fetch threw or no file existed; errorMessage is
                    // empty in the second case, so only the base message shows.
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_501) + errorMessage);
                }
            } catch (Exception e) {
                LogHelper.logCaught("", "bookop", "BaseBackupActivity", e);
                ToastUtils.show(getString(R.string.mymoney_common_res_id_501) + e.toString());
            }
        }
    }

    /**
     * 恢复数据异步任务
     */
    private class RestoreTask extends CPAsyncTask<Void, Void, Boolean> {
        private ProgressDialog2 progressDialog = null;
        /**
         * Its title field is used as the local file path, which onPostExecute deletes after the
         * restore.
         */
        private ItemInfo restoreParams;
        /**
         * Picks between two texts in the progress message and between two pairs of toasts, and is
         * passed unchanged to restoreBackup.
         */
        private boolean replaceAll;

        public RestoreTask(ItemInfo restoreParams, boolean replaceAll) {
            this.restoreParams = restoreParams;
            this.replaceAll = replaceAll;
        }

        @Override
        public void onPreExecute() {
            // The message joins three strings, and replaceAll picks the middle one.
            progressDialog = ProgressDialog2.createWithMessage(getRestoreTaskActivity(BaseBackupActivity.this), getString(R.string.mymoney_common_res_id_493) + (replaceAll ? getString(R.string.mymoney_common_res_id_35) : getString(R.string.mymoney_common_res_id_483)) + getString(R.string.mymoney_common_res_id_494));
        }

        @Override
        public Boolean doInBackground(Void... v) {
            // Runs the restore through the backup-restore service; the Boolean it returns selects
            // among the four toasts in onPostExecute.
            return BookServiceHolder.getDefault().getBackupRestoreService().restoreBackup(restoreParams, replaceAll);
        }

        @Override
        public void onPostExecute(Boolean result) {
            try {
                // Unlike the other tasks, this one does not check isShowing before dismissing.
                if (progressDialog != null && !getRestoreResultActivity(BaseBackupActivity.this).isFinishing()) {
                    progressDialog.dismiss();
                }
                // The restore source file is deleted whatever the outcome; an error while
                // dismissing or deleting is only logged at debug level and does not block the
                // toasts.
                new File(restoreParams.title).delete();
            } catch (Exception e) {
                LogHelper.logDebug("BaseBackupActivity", e.getMessage());
            }

            // There are four outcomes: success or failure, each crossed with replaceAll, and each
            // has its own message.
            if (result) {
                if (replaceAll) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_495));
                } else {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_496));
                }
            } else {
                if (replaceAll) {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_497));
                } else {
                    ToastUtils.show(getString(R.string.mymoney_common_res_id_498));
                }
            }
        }
    }

    @Override
    public void onCustomMenuClick(ToastParams toastParams) {
        // The custom menu button, titled in onCreate, is used for unbinding; the base class
        // handles the click first.
        super.onCustomMenuClick(toastParams);

        // 解除绑定
        showUnbindConfirmDialog();
    }

    /**
     * 显示解除绑定确认对话框
     */
    private void showUnbindConfirmDialog() {
        // Confirming clears the bind state through the subclass hook, shows a toast and finishes
        // the activity; cancelling only closes the dialog.
        TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
        builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips)).setContent(getString(R.string.BaseBackupActivity_res_id_17)).setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 清楚绑定状态
                clearBindState();

                ToastUtils.show(getString(com.zenlanix.lib.base.R.string.msg_unbind_succeed));
                finish();
            }
        }).setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null).show();
    }

    /**
     * Must run after setContentView in onCreate, because these ids come from that layout.
     */
    private void bindViews() {
        noBackupTipsLayout = findViewById(R.id.no_backup_tips_ly);
        backupFileListView = (ListView) findViewById(R.id.backup_file_list_lv);
        backupButton = (Button) findViewById(R.id.backup_btn);
        networkBackupTipView = (TextView) findViewById(R.id.setting_network_backup_tip_tv);
    }

    /**
     * This activity is both the item-click and the long-click listener, and both open the same
     * item menu; backupButton is routed to onClick below.
     */
    private void bindListeners() {
        backupFileListView.setOnItemClickListener(this);
        backupFileListView.setOnItemLongClickListener(this);

        backupButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first; only the backup button is handled here.
        super.onClick(v);

        if (v.getId() == R.id.backup_btn) {   // 备份按钮
            // Storage permission is asked for each time the button is pressed, and the backup
            // starts only once it is granted.
            StoragePermissions.requestWriteStorageWithCallback(this, new StringArrayCallback() {
                @Override
                public void onSucceed(@NonNull String[] data) {
                    requestBackup(BaseBackupActivity.this);
                }

                @Override
                public void onFailed(@NonNull String[] permissionsDenied) {
                    ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
                }
            });
        }
    }

    private static void requestBackup(BaseBackupActivity activity) {
        // backup
        activity.startBackup();
    }

    /**
     * startBackup
     */
    private void startBackup() {
        // Network is checked before anything else; without it nothing starts.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
        } else {
            String deniedHint = getString(com.zenlanix.lib.base.R.string.permission_request_need_storage_desc);
            AccountBookVo accountBookVo = AccountBookManager.getInstance().getCurrentBook();
            // When the current book has a bound account that still needs a sync, the sync runs
            // first and the backup starts from the sync callback instead of right away.
            if (accountBookVo.hasBindAccount() 
                    && SyncServiceManager.getInstance(accountBookVo).getSyncCheckService().needSync()) {
                final SyncProgressDialog dialog = new SyncProgressDialog(activity, new SyncProgressDialog.SyncResultCallback() {
                    @Override
                    public void onSyncFinished(boolean success) {
                        // Network is checked again after the sync, and the backup runs whether or
                        // not success is true.
                        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
                        } else {
                            new BackupFileTask().execute();
                        }
                    }
                });
                dialog.show();
            } else {
                new BackupFileTask().execute();
            }
        }
    }

    private static void confirmDownload(BaseBackupActivity activity, String fileName, String path) {
        activity.showDownloadConfirmDialog(fileName, path);
    }

    private void showDownloadConfirmDialog(final String fileName, final String path) {
        // Checks run in this order: network, then CropPaths.isAvailable with its own toast, then
        // the confirm dialog, then storage permission, and only then the download.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
        } else {
            if (!CropPaths.isAvailable()) {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_491));
            } else {
                TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
                builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips)).setContent(getString(R.string.BaseBackupActivity_res_id_8)).setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Permission is asked for only after the user confirms, so declining the
                        // dialog brings up no permission prompt.
                        StoragePermissions.requestWriteStorageWithCallback(BaseBackupActivity.this, new StringArrayCallback() {
                            @Override
                            public void onSucceed(@NonNull String[] data) {
                                requestDownload(BaseBackupActivity.this, fileName, path);
                            }

                            @Override
                            public void onFailed(@NonNull String[] permissionsDenied) {
                                ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
                            }
                        });

                    }
                }).setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null).show();
            }
        }
    }

    private static void requestDownload(BaseBackupActivity activity, String fileName, String path) {
        activity.downloadRemoteFile(fileName, path);
    }

    private static void showDeleteDialog(BaseBackupActivity activity, String fileName) {
        activity.showDeleteConfirmDialog(fileName);
    }

    private void showDeleteConfirmDialog(final String fileName) {
        // Network is checked before the confirm dialog; permission is asked for after
        // confirmation, and DeleteBackupFileTask then runs with the file name.
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
            ToastUtils.show(getString(com.zenlanix.lib.base.R.string.network_msg_unavailable_try_again));
        } else {
            TextContentDialog.TextContentDialogBuilder builder = new TextContentDialog.TextContentDialogBuilder(activity);
            builder.setTitle(getString(com.zenlanix.lib.base.R.string.tips)).setContent(getString(R.string.BaseBackupActivity_res_id_13)).setPositiveButton(getString(com.zenlanix.lib.base.R.string.action_ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StoragePermissions.requestWriteStorageWithCallback(BaseBackupActivity.this, new StringArrayCallback() {
                        @Override
                        public void onSucceed(@NonNull String[] data) {
                            deleteBackupFile(fileName);
                        }

                        @Override
                        public void onFailed(@NonNull String[] permissionsDenied) {
                            ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
                        }
                    });
                }
            }).setNegativeButton(getString(com.zenlanix.lib.base.R.string.action_cancel), null).show();
        }
    }

    /**
     * deleteBackupFile
     * @param fileName
     */
    protected void deleteBackupFile(final String fileName) {
        // Protected so subclasses can start a delete directly; this path skips the network check
        // and the confirm dialog that showDeleteConfirmDialog performs.
        new DeleteBackupFileTask().execute(fileName);
    }

    /**
     * 从服务器端下载备份文件进行数据恢复
     */
    private void downloadRemoteFile(String fileName, String resourceMd5) {
        // The two strings become arg[0] and arg[1] of DownloadRemoteFileTask, and then the first
        // and second arguments of fetchRemoteFile.
        new DownloadRemoteFileTask().execute(fileName, resourceMd5);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 返回备份页面的时候再次加载备份文件系统
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                boolean isLoginSuccess = false;
                if (data != null) {
                    isLoginSuccess = data.getBooleanExtra("loginSuccess", false);
                }
                if (isLoginSuccess) {
                    onCancel();
                } else {
                    ToastUtils.show(getString(com.zenlanix.lib.base.R.string.FinanceMarketPresenter_res_id_5));
                }
            } else {
                ToastUtils.show(getString(R.string.mymoney_common_res_id_514));
            }
        }
    }

    @Override
    public void onResult(ItemInfo result, boolean replaceAll) {
        // Each call starts a new RestoreTask for the given item and replace-all flag.
        new RestoreTask(result, replaceAll).execute(new Void[]{});
    }

    @Override
    public void onCancel() {
        // Besides handling cancel, this is the shared refresh used after a backup, after a delete,
        // after a successful login result and when the first permission request is granted.
        new LoadBackupFilesTask().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_network_backup_layout_activity);

        // Order matters: presenter first, then views and listeners, then initData, then the
        // adapter, so initData sees bound views but no adapter.
        initPresenter();
        bindViews();
        bindListeners();
        // 初始化数据
        initData();

        backupAdapter = new BackupFileListAdapter(activity, R.layout.backup_file_list_normal_item);
        // The list stays empty until storage permission is granted, since the first load runs only
        // from onSucceed below.
        backupFileListView.setAdapter(backupAdapter);
        // 设置菜单按钮标题
        setMenuTitle(getString(R.string.BaseBackupActivity_res_id_0));

        // 请求备份存储权限，并将响应结果传送到回调接口
        StoragePermissions.requestWriteStorageWithCallback(this, new StringArrayCallback() {
            @Override
            public void onSucceed(@NonNull String[] data) {
                onCancel();
            }

            @Override
            public void onFailed(@NonNull String[] permissionsDenied) {
                ToastUtils.show(BaseApplication.getString(com.zenlanix.lib.base.R.string.permission_request_no_storage_desc));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // A short click and a long click open the same menu.
        showItemMenu(position);
    }

    /**
     * 弹框选择删除或下载
     *
     * @param position
     */
    private void showItemMenu(final int position) {
        // position comes straight from the list view, so it indexes the adapter's current items.
        final ResourceItem item = backupAdapter.getItem(position);
        String msg = getString(R.string.BaseBackupActivity_res_id_1);
        String[] choices = new String[]{getString(R.string.mymoney_common_res_id_35), getString(com.zenlanix.lib.base.R.string.action_delete), getString(com.zenlanix.lib.base.R.string.action_cancel)};
        final ChoiceDialog choiceDialog = new ChoiceDialog(activity, msg, choices);
        choiceDialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(int which) {
                // Choice 0 downloads using the item's source and thumbnail, and choice 1 deletes
                // by source; choice 2 (cancel) and any other value do nothing.
                if (which == 0) {   // 下载
                    confirmDownload(BaseBackupActivity.this, item.source, item.thumbnail);
                } else if (which == 1) {  // 删除
                    showDeleteDialog(BaseBackupActivity.this, item.source);
                }
            }
        });
        choiceDialog.show();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        showItemMenu(position);
        // Returning true marks the long press as handled, so the list does not also treat it as a
        // click.
        return true;
    }

    /**
     * Each of these static accessors returns the activity field inherited from the base class; the
     * inner tasks use them to reach the host for dialogs, finishing checks and the parse task.
     */
    private static AppCompatActivity getLoadTaskActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getRestoreTaskActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getRestoreResultActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getBackupTaskActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getDownloadResultActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getDeleteTaskActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getDeleteResultActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getDownloadTaskActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getLoadResultActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getParseTaskActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    /**
     * Returns the same field as the other accessors; DownloadRemoteFileTask casts it to
     * ActionCallback.
     */
    private static AppCompatActivity getParseListener(BaseBackupActivity activity) {
        return activity.activity;
    }

    private static AppCompatActivity getBackupResultActivity(BaseBackupActivity activity) {
        return activity.activity;
    }

    /**
     * These three give LoadBackupFilesTask the adapter and the two views whose visibility it
     * switches.
     */
    private static BackupFileListAdapter getBackupAdapter(BaseBackupActivity activity) {
        return activity.backupAdapter;
    }

    private static ListView getBackupListView(BaseBackupActivity activity) {
        return activity.backupFileListView;
    }

    private static LinearLayout getNoBackupTipsLayout(BaseBackupActivity activity) {
        return activity.noBackupTipsLayout;
    }

}
